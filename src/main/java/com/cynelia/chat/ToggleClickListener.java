/*
 * Click listener that flips a view's selected state and drives ChatWithoutItemActivity's
 * scrollLayout from the new state.
 */
package com.cynelia.chat;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

        final ChatWithoutItemActivity activity;

        ToggleClickListener(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Toggle the selected state.
            view.setSelected(!view.isSelected());

            // A selected view collapses the layout and an unselected view expands it, so
            // successive clicks alternate between the two.
            if (view.isSelected()) {
                activity.scrollLayout.collapse();
            } else {
                activity.scrollLayout.expand();
            }
        }

    }
