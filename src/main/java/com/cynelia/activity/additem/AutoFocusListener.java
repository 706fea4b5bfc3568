/*
 * Camera auto-focus callback that re-enables auto-focus on the owning TakePictureActivity once a
 * focus attempt ends.
 */
package com.cynelia.activity.additem;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {
    final TakePictureActivity activity;

    AutoFocusListener(TakePictureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // Runs whether success is true or false, so a failed focus also re-enables focusing.
        TakePictureActivity.enableAutoFocus(activity, true);
    }
}
