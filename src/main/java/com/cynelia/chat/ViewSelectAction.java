package com.cynelia.chat;

import android.view.View;

import com.cynelia.widget.ActionListener;

/**
 * Action that, when fired, sets the view captured at construction to selected; firing it again
 * leaves the view selected.
 */
final class ViewSelectAction implements ActionListener {

        final ChatWithoutItemActivity activity;
        private final View view;

        ViewSelectAction(ChatWithoutItemActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public final void onAction() {
            view.setSelected(true);
        }

    }
