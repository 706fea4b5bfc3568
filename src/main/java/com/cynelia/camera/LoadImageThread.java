/*
 * Loads the bitmap for a path on its own thread, first from ImageLoader's default memory cache and
 * otherwise through CommonUtils.downloadBitmap. A cached drawable is preferred over a cached
 * bitmap. A usable bitmap is added to the cache as a CountingBitmapDrawable if the loader has not
 * cached it, then encoded as JPEG at quality 80 and cropped with BitmapUtil.cropCenterSquare at
 * 100. Bytes and thumbnail go to the callback in a LoadSuccessTask, while a null or recycled
 * bitmap posts LoadFailTask instead.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.cynelia.image.ImageCacheManager;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.CountingBitmapDrawable;

final class LoadImageThread extends Thread {
	final TakeMultiPictureForEditActivity activity;
	ImageCallback callback;
	private String path = null;

	public LoadImageThread(TakeMultiPictureForEditActivity activity, String path, ImageCallback callback) {
		super();
		this.activity = activity;
		this.path = path;
		this.callback = callback;
	}

	@Override
	public final void run() {
		ImageLoader loader = ImageLoader.getDefault();
		ImageCacheManager cacheManager = null;
		Bitmap bitmap = null;
		if (loader != null) {
			cacheManager = loader.memoryCache;
			if (cacheManager != null) {
				BitmapDrawable drawable = cacheManager.getDrawable(path);
				if (drawable != null) {
					bitmap = drawable.getBitmap();
				} else {
					bitmap = cacheManager.getBitmap(path);
				}
			}
		}
		if (bitmap == null) {
			bitmap = CommonUtils.downloadBitmap(path);
		}
		if (bitmap == null || bitmap.isRecycled()) {
			deliverFailure();
		} else {
			// loader is non-null here, because cacheManager is only ever set from it.
			if (cacheManager != null && !loader.isCached(path)) {
				CountingBitmapDrawable cached = new CountingBitmapDrawable(activity.getResources(), bitmap);
				cacheManager.put(path, cached);
			}
			deliverBitmap(bitmap);
		}
	}

	private void deliverFailure() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new LoadFailTask(this));
	}

	private void deliverBitmap(Bitmap bitmap) {
		// Unlike the other threads, this one does not recycle the source bitmap after cropping,
		// since it may be held in the memory cache.
		byte[] picData = CommonUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG, 80, false);
		Bitmap result = BitmapUtil.cropCenterSquare(bitmap, 100);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new LoadSuccessTask(this, picData, result));
	}
}
