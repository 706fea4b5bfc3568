/*
 * Passes each taken picture's bytes to the activity, then restarts the preview, which the camera
 * stops after taking a picture.
 */
package com.cynelia.camera;

import android.hardware.Camera;

final class PictureTakenCallback implements Camera.PictureCallback {
	final TakeMultiPictureActivity activity;

	PictureTakenCallback(TakeMultiPictureActivity act) {
		activity = act;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		TakeMultiPictureActivity.addPhotoStatic(activity, data);
		activity.camera.startPreview();
	}
}
