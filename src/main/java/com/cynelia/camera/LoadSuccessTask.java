/*
 * Main-thread runnable that passes a LoadImageThread's JPEG bytes and cropped thumbnail to the
 * owner's callback, if one is set when it runs.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;

final class LoadSuccessTask implements Runnable {
	final LoadImageThread owner;
	private final byte[] jpegData;
	private final Bitmap thumbnail;

	@Override
	public final void run() {
		if (owner.callback != null)
			owner.callback.onImageReady(jpegData, thumbnail);
	}

	 LoadSuccessTask(LoadImageThread owner, byte[] jpegData, Bitmap thumbnail) {
		this.owner = owner;
		this.jpegData = jpegData;
		this.thumbnail = thumbnail;
	}
}
