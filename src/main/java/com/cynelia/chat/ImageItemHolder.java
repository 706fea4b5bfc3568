package com.cynelia.chat;

import android.widget.ImageView;

/**
 * Adds extraImage. Both package constructors end in the same private one.
 */
class ImageItemHolder extends ItemHolder
{
    public ImageView extraImage;

    ImageItemHolder()
    {
    	super((byte) 0);
    }

    // Package-level entry points to the private constructor.
    ImageItemHolder(byte marker)
    {
        this();
    }

    ImageItemHolder(char marker)
    {
        this();
    }
}
