/*
 * Main-thread receiver for ImageProcessThread events. It shows the processing dialog at the start.
 * At the finish, it hands non-empty results back through AlbumListActivity's static lists and
 * closes the activity with RESULT_OK.
 */
package com.cynelia.gallery;

import android.app.Activity;

import com.cynelia.util.CommonUtils;

import java.util.List;

final class AlbumProcessCallback implements ProcessCallback {

	AlbumProcessCallback(AlbumListActivity activity) {
		this.activity = activity;
	}

	final AlbumListActivity activity;
	@Override
	public final void onProcessingStarted() {
		AlbumListActivity.showProcessingDialog(this.activity);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onProcessingFinished(List images, List thumbnails) {
		// After onDestroy the results are discarded and the dialog is left as it is.
		if (this.activity.destroyed) {
			return;
		}

		AlbumListActivity.dismissProcessingDialog(this.activity);
		// 处理完毕后返回
		if (images != null && images.size() > 0 && thumbnails != null && thumbnails.size() > 0) {
			// 如果有数据，保存图片和缩略图
			AlbumListActivity.selectedImages = images;
			AlbumListActivity.selectedThumbnails = thumbnails;
			// 正常情况设置返回成功
			this.activity.setResult(Activity.RESULT_OK);
			// 返回
			this.activity.finish();
		} else {
			// If either list is null or empty, the activity stays open so the user can try again.
			CommonUtils.showShortToast(this.activity, "处理图片出错，请重试");
		}
	}
}
