/*
 * Static helpers that each forward straight to a CommonUtils method without adding logic; show and
 * showToast both reach the same short toast.
 */
package com.cynelia.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The older screens' names for helpers of CommonUtils.
 */
public final class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, String text) {
		CommonUtils.showShortToast(context, text);
	}

	public static void showToast(Context context, String text) {
		CommonUtils.showShortToast(context, text);
	}

	public static boolean isNetworkAvailable(Context context) {
		return CommonUtils.isNetworkAvailable(context);
	}

	public static void showNetworkError(Context context) {
		CommonUtils.showNoNetworkToast(context);
	}

	/**
	 * recycle is passed on unchanged, so what happens to the bitmap is decided by CommonUtils.
	 */
	public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
		return CommonUtils.bitmapToBytes(bitmap, format, quality, recycle);
	}
}
