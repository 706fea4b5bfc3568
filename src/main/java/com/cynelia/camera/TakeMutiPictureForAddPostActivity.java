/*
 * Runs the edit screen for a new post. Instead of loading images, it copies the bytes already in
 * editImages into byteDataList and redraws the thumbnails. It also hides the menu, publishes
 * without a network check, and turns off bitmap recycling and state reset.
 */
package com.cynelia.camera;

import java.util.List;

public class TakeMutiPictureForAddPostActivity extends TakeMultiPictureForEditActivity {

	@Override
	protected final boolean isMenuShowing() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void setupCameraSwitch() {
		// Cleared first, so repeated calls do not duplicate entries.
		byteDataList.clear();
		for(ImageData tb : (List<ImageData>) editImages) {
			byteDataList.add(tb.data);
		}

		refreshThumbnails();
	}

	public static boolean setupThumbnails() {
		if(editImages.size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public static void clearBytes() {
		if(bitmapList != null) {
			bitmapList.clear();
		}
	}

	@Override
	protected final void recycleBitmaps() {
	}

	@Override
	protected final void confirmDiscard() {
		// The dialog appears only when photos exist; with none, the screen registers its
		// return-home receiver and cancels at once.
		if(byteDataList.size() > 0) {
			showConfirmDialog("退出不保存照片？", "退出", "取消");
		}
		else {
			registerReturnHomeReceiver();
			super.finishWithCancel();
		}
	}

	@Override
	protected final void finishWithCancel() {
		registerReturnHomeReceiver();
		super.finishWithCancel();
	}

	@Override
	protected final void onPublishClicked() {
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected final void resetState() {
	}
}
