/*
 * Decodes an encoded image byte array on a worker thread and crops it with
 * BitmapUtil.cropCenterSquare at 100. It posts the result to the main looper as a
 * DecodeResultTask, and null input posts a null bitmap instead.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

final class ByteDecodeThread extends Thread {
	ImageCallback callback;
	private byte[] data;

	public ByteDecodeThread(byte[] data, ImageCallback callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Bitmap temp, dest;
		if (data != null) {
			temp = BitmapFactory.decodeByteArray(data, 0, data.length);
			dest = BitmapUtil.cropCenterSquare(temp, 100);
			// The full decode is recycled only when cropping produced a separate bitmap, so the
			// delivered one stays usable.
			if (temp != dest) {
				temp.recycle();
			}
			deliver(dest);
		} else {
			deliver(null);
		}
	}

	private void deliver(Bitmap bitmap) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new DecodeResultTask(this, bitmap));
	}
}
