/*
 * Main-thread runnable that hands an ImageCompressThread's JPEG bytes and cropped thumbnail to the
 * owner's callback. It reads the callback field only when it runs, so a callback cleared before
 * then receives nothing.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;

final class CompressSuccessTask implements Runnable {
	final ImageCompressThread owner;
	private final byte[] jpegData;
	private final Bitmap thumbnail;

	@Override
	public final void run() {
		if (owner.callback != null)
			owner.callback.onImageReady(jpegData, thumbnail);
	}

	 CompressSuccessTask(ImageCompressThread owner, byte[] jpegData, Bitmap thumbnail) {
		this.owner = owner;
		this.jpegData = jpegData;
		this.thumbnail = thumbnail;
	}
}
