/*
 * Holds four text views of a list row; the byte constructor ignores its argument.
 */
package com.cynelia.community.adapter;

import android.widget.TextView;

final class TextViewHolder {
    public TextView firstView;

    public TextView secondView;

    public TextView thirdView;

    public TextView fourthView;

    TextViewHolder() {
    }

    TextViewHolder(byte unused) {
        this();
    }
}
