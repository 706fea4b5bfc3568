/*
 * Runs the edit screen for editing a post. It publishes without a network check, asks before
 * discarding only when photos exist and registers the return-home receiver before any cancel.
 * Bitmap recycling and state reset are turned off.
 */
package com.cynelia.camera;

public class TakeMutiPictureForEditPostActivity extends TakeMultiPictureForEditActivity {

	@Override
	protected final void confirmDiscard() {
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

	/**
	 * True when editImages holds any entry.
	 */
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
	protected final void resetState() {
	}
}
