/*
 * Action that, when fired, sets the view captured at construction to selected; firing it again
 * leaves the view selected.
 */
package com.cynelia.chat;

import android.view.View;

import com.cynelia.widget.ActionListener;

final class ChatViewSelectAction implements ActionListener {

        final ChatActivity activity;
        private final View view;

        ChatViewSelectAction(ChatActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public final void onAction() {
            view.setSelected(true);
        }

    }
