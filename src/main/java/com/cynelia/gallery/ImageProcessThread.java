/*
 * Background worker that turns the selected image ids into JPEG bytes at quality 80 and
 * center-square thumbnails. It posts start and finish notices to the main looper for its
 * ProcessCallback. An id is kept only when its bitmap loads and both outputs are produced, so the
 * two result lists always match in length and order.
 */
package com.cynelia.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.cynelia.camera.BitmapUtil;
import com.cynelia.util.CommonUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能：图片处理线程
 */
final class ImageProcessThread extends Thread {

	public ImageProcessThread(Context context, int[] imageIds, ProcessCallback callback) {
		this.imageIds = imageIds;
		this.context = context;
		this.callback = callback;
	}

	private int[] imageIds;
	private Context context;
	ProcessCallback callback;

	private Handler mainHandler = null;

	/**
	 * run builds a handler bound to the main looper, so both notices run on the UI thread while
	 * the image work stays on this thread.
	 */
	@Override
	public final void run() {
		// 创建异步回调
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.mainHandler.post(new ProcessStartedRunnable(this));
		// 执行处理
		this.processImages();
	}

	/**
	 * 图片处理方法
	 */
	@SuppressWarnings("rawtypes")
	private void processImages() {
		List images = new LinkedList();
		List thumbnails = new LinkedList();

		for (int i = 0; i < this.imageIds.length; i++) {
			int imageId = this.imageIds[i];
			Bitmap bitmap = BitmapUtil
					.loadRotatedBitmap(context, imageId, 640);
			// A null or recycled bitmap is skipped without notice, which shortens both result
			// lists.
			if (bitmap != null && !bitmap.isRecycled()) {
				// 图片压缩
				final byte[] data = CommonUtils.bitmapToBytes(bitmap,
						Bitmap.CompressFormat.JPEG, 80, false);
				// 缩略图
				final Bitmap thumb = BitmapUtil.cropCenterSquare(bitmap,
						100);
				// 清理
				bitmap.recycle();

				// The source bitmap is already recycled at this point, so it is freed whether or
				// not the outputs are kept.
				if (data != null && thumb != null) {
					images.add(data);
					thumbnails.add(thumb);
				}
			}
		}

		// 返回给回调继续执行
		this.mainHandler.post(new ProcessFinishedRunnable(this, images,
				thumbnails));
	}

	/**
	 * 通知处理开始
	 */
	private void notifyStarted() {
		this.mainHandler.post(new ProcessStartedRunnable(this));
	}
}
