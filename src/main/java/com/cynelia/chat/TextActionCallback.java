/*
 * Relays a dismissal to the fragment's listener7 as onHide; when listener7 is null, the dismissal
 * is ignored.
 */
package com.cynelia.chat;

final class TextActionCallback implements ActionCallback {

        final TextActionFragment fragment;

        TextActionCallback(TextActionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onDismiss() {
            if (fragment.listener7 != null) {
                fragment.listener7.onHide();
            }
        }

    }
