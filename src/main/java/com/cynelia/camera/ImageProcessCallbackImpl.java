/*
 * Applies image processing results to the activity: onFinished shows the popup, and onImageReady
 * hides it and stores any good result.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;

import com.cynelia.util.CommonUtils;

final class ImageProcessCallbackImpl implements com.cynelia.camera.ImageCallback {
	final TakeMultiPictureActivity activity;

	ImageProcessCallbackImpl(TakeMultiPictureActivity act) {
		activity = act;
	}

	@Override
	public final void onFinished() {
		activity.showPopup();
	}

	@Override
	public final void onImageReady(byte[] data, Bitmap bitmap) {
		// Results arriving after the activity is destroyed are dropped.
		if(activity.isDestroyed) {
			return;
		}

		// Cleared before the error check, so a failed result clears the capture flag too.
		activity.capturing = false;
		activity.hidePopup();

		if(data == null || bitmap == null) { // 处理不成功
			CommonUtils.showShortToast(activity, "处理照片出错");
			return;
		}

		// The bitmap enters the shared list before refreshThumbnails, so the new thumbnail is
		// drawn.
		TakeMultiPictureActivity.bitmapList.add(bitmap);
		activity.refreshThumbnails();
		activity.addPhoto(data);
	}
}
