/*
 * View holder extending ItemHolder with one public TextView slot.
 */
package com.cynelia.chat;

import android.widget.TextView;

final class MessageTextHolder extends ItemHolder {

        public TextView textView;

    }
