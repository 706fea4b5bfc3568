/*
 * Holder extending ImageItemHolder that adds one public TextView field.
 */
package com.cynelia.chat;

import android.widget.TextView;

final class MessageTextHolderAlt extends ImageItemHolder {

        public TextView textView;

    }
