/*
 * Adapts ChatActivity to the input bar callbacks. Hiding the bar or losing focus closes the
 * expanded panel, and gaining focus opens it for the given view. Finishing input switches to the
 * record fragment, and the action hook sends the typed text.
 */
package com.cynelia.chat;

import android.view.View;

final class ChatInputBarActionListener implements InputBarListener {

        final ChatActivity activity;

        ChatInputBarActionListener(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onEditTouched() {

        }

        @Override
        public final void onHide() {
            activity.closeExpandedPanel();
        }

        @Override
        public final void onFinishInput() {
            activity.showRecordFragment();
        }

        @Override
        public final void onAction() {
            // Send the typed text as a message.
            String text = activity.textFragment.getText();
            // A null text sends nothing, but an empty string is still passed to sendTextMessage.
            if (text != null) {
                activity.sendTextMessage(text);
            }
        }

        @Override
        public final void onFocusChanged(View view, boolean hasFocus) {
            if (hasFocus) {
                activity.startExpandedPanel(view);
            } else {
                activity.closeExpandedPanel();
            }
        }

    }
