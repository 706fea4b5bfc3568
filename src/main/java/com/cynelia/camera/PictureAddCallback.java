/*
 * Handles one result in TakeMultiPictureForEditActivity's sequential load. Unless the activity is
 * destroyed, a result with both bytes and bitmap is appended to the static lists, and either way
 * loadImageAt(index + 1, total) continues, so index 2 of 5 moves on to 3.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;

final class PictureAddCallback implements ImageCallback {
	final TakeMultiPictureForEditActivity activity;
	private final int index;
	private final int total;

	@Override
	public final void onFinished() {
	}

	@Override
	public final void onImageReady(byte[] data, Bitmap bmp) {
		if (activity.isDestroyed)
			return;
		if (data != null && bmp != null) {
			TakeMultiPictureForEditActivity.bitmapList.add(bmp);
			activity.refreshThumbnails();
			TakeMultiPictureForEditActivity.byteDataList.add(data);
		} else {
			// A bitmap that arrives without bytes is recycled instead of being kept.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		activity.loadImageAt(index + 1, total);
	}

	 PictureAddCallback(TakeMultiPictureForEditActivity activity, int start, int max) {
		this.activity = activity;
		index = start;
		total = max;
	}
}
