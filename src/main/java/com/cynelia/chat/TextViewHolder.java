/*
 * Plain holder with a single public TextView field and no base class.
 */
package com.cynelia.chat;

import android.widget.TextView;

final class TextViewHolder {

        public TextView textView;

    }
