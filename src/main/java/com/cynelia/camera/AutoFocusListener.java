/*
 * Re-enables autofocus requests on the activity when any focus attempt finishes, whether or not it
 * succeeded.
 */
package com.cynelia.camera;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {
    final TakeMultiPictureActivity activity;

    AutoFocusListener(TakeMultiPictureActivity act) {
        activity = act;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        activity.canAutoFocus = true;
    }
}
