/*
 * Send button handler for TextActionFragment: when listener7 is set, it runs onAction, then
 * onAfterAction, then hideKeyboard; when there is no listener, nothing happens.
 */
package com.cynelia.chat;

import android.view.View;

final class TextSendClickListener implements View.OnClickListener {

        final TextActionFragment fragment;

        TextSendClickListener(TextActionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            if (fragment.listener7 != null) {
                fragment.listener7.onAction();
                fragment.onAfterAction();
                fragment.hideKeyboard();
            }
        }

    }
