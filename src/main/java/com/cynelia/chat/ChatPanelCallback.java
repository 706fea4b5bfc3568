/*
 * Maps the three popup actions to ChatActivity handlers: the first click goes to the location
 * handler, the second to the photo handler and the third to the camera handler.
 */
package com.cynelia.chat;

import com.cynelia.widget.PopupActionListener;

final class ChatPanelCallback implements PopupActionListener {

        final ChatActivity activity;

        ChatPanelCallback(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onThirdClick() {
            activity.onClickCameraButton();
        }

        @Override
        public final void onSecondClick() {
            activity.onClickPhotoButton();
        }

        @Override
        public final void onFirstClick() {
            activity.onClickLocationButton();
        }

    }
