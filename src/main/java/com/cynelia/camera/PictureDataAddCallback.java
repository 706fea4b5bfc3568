/*
 * Handles one result for an ImageData item in TakeMultiPictureForEditActivity's sequential load.
 * Only the bitmap has to be present, and the bytes stored are imageData.data rather than the
 * callback's data argument.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;

final class PictureDataAddCallback implements ImageCallback {
	final TakeMultiPictureForEditActivity activity;
	private final ImageData imageData;
	private final int index;
	private final int total;

	@Override
	public final void onFinished() {
	}

	@Override
	public final void onImageReady(byte[] data, Bitmap bmp) {
		if (activity.isDestroyed) {
			return;
		}
		if (bmp != null) {
			TakeMultiPictureForEditActivity.bitmapList.add(bmp);
			activity.refreshThumbnails();
			// Both lists gain one entry here, as in PictureAddCallback.
			TakeMultiPictureForEditActivity.byteDataList.add(imageData.data);
		}
		// This advances regardless of the result while the activity is alive.
		activity.loadImageAt(index + 1, total);
	}

	 PictureDataAddCallback(TakeMultiPictureForEditActivity activity,
							ImageData imageData, int start,
							int max) {
		this.activity = activity;
		this.imageData = imageData;
		index = start;
		total = max;
	}
}
