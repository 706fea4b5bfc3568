/*
 * Main-thread runnable that gives a ByteDecodeThread's cropped bitmap, possibly null, to the
 * owner's callback with null byte data.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;

final class DecodeResultTask implements Runnable {
	final ByteDecodeThread owner;

	private final Bitmap bitmap;

	@Override
	public final void run() {
		if (owner.callback != null)
			owner.callback.onImageReady(null, bitmap);
	}

	 DecodeResultTask(ByteDecodeThread owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
}
