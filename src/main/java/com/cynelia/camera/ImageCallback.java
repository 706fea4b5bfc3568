/*
 * Signals the end of image processing and delivers each bytes-and-bitmap result.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onFinished();
	void onImageReady(byte[] data, Bitmap bitmap);
}
