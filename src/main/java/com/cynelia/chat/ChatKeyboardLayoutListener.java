package com.cynelia.chat;

import android.view.ViewTreeObserver;

/**
 * Global layout listener that works out ChatActivity's soft keyboard state from changes in
 * rootView's height between layouts.
 */
final class ChatKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final ChatActivity activity;
        private int currentHeight;
        private int lastHeight;

        ChatKeyboardLayoutListener(ChatActivity activity) {
            this.activity = activity;
            this.lastHeight = 0;
            this.currentHeight = 0;
        }

        @Override
        public final void onGlobalLayout() {
            // Both heights start at 0, so the first layout matches neither branch.
            this.lastHeight = this.currentHeight;
            this.currentHeight = this.activity.rootView.getHeight();

            // A taller root, such as 1200 after 800, reports true. A shorter root, such as 800
            // after 1200, reports false and also collapses scrollLayout if it exists.
            if (lastHeight > 0 && currentHeight > lastHeight) {
                this.activity.openSoftKeyboard(true);
            } else if (currentHeight > 0 && currentHeight < lastHeight) {
                this.activity.openSoftKeyboard(false);

                if (this.activity.scrollLayout != null) {
                    this.activity.scrollLayout.collapse();
                }
            }
        }

    }
