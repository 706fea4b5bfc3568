package com.cynelia.camera;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final TakeMultiPictureActivity activity;

    CloseClickListener(TakeMultiPictureActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // Forwards every click to the activity's camera switch.
        TakeMultiPictureActivity.switchCameraStatic(activity);
    }
}
