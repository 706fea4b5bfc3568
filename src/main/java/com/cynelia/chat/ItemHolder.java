package com.cynelia.chat;

import android.view.View;
import android.widget.ImageView;

/**
 * Holds the row's image and root view. ImageItemHolder extends it with a second image.
 */
class ItemHolder
{
    public ImageView image;
    public View view;

    ItemHolder()
    {
    }

    // Package-level entry point to the private constructor.
    ItemHolder(byte marker)
    {
        this();
    }
}
