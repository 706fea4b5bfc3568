/*
 * Toggles a view's selection and reports the new state to listener7 as a focus change.
 */
package com.cynelia.chat;

import android.view.View;

final class TextToggleClickListener implements View.OnClickListener {

        final TextActionFragment fragment;

        TextToggleClickListener(TextActionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            boolean hasFocus = view.isSelected();

            if (fragment.listener7 != null) {
                // The listener receives the inverted value before setSelected runs, so during the
                // callback the view still shows its old state.
                fragment.listener7.onFocusChanged(view, !hasFocus);
            }

            // Toggle the selection status.
            view.setSelected(!hasFocus);
        }

    }
