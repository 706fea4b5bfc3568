/*
 * Camera callback that passes the captured image bytes to TakePictureActivity, then calls
 * resetTakingPicture with false.
 */
package com.cynelia.activity.additem;

import android.hardware.Camera;

final class PictureTakenListener implements Camera.PictureCallback {
	final TakePictureActivity activity;

	PictureTakenListener(TakePictureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		activity.onPictureTaken(data);
		TakePictureActivity.resetTakingPicture(activity, false);
	}
}
