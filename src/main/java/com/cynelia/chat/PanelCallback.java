package com.cynelia.chat;

import com.cynelia.widget.PopupActionListener;

/**
 * Maps the three popup actions to ChatWithoutItemActivity handlers: the first click goes to the
 * location handler, the second to the photo handler and the third to the camera handler.
 */
final class PanelCallback implements PopupActionListener {

        final ChatWithoutItemActivity activity;

        PanelCallback(ChatWithoutItemActivity activity) {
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
