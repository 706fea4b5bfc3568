package com.cynelia.chat;

import android.widget.TextView;

/**
 * Does not extend ItemHolder, so it carries only a text view.
 */
final class TextItemHolder
{
    public TextView text;

    TextItemHolder()
    {
    }

    // Package-level entry point to the private constructor.
    TextItemHolder(byte marker)
    {
        this();
    }
}
