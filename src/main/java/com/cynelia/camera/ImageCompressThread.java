/*
 * Prepares an encoded picture on its own thread: it reads the image size, decodes with
 * power-of-two subsampling, turns landscape results upright, scales through BitmapUtil.scaleBitmap
 * with 640 and can mirror. The result is encoded as JPEG at quality 80 and cropped by
 * BitmapUtil.cropCenterSquare at 100. Both reach the callback through CompressSuccessTask, while
 * every other path posts CompressFailTask.
 */
package com.cynelia.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.cynelia.cropimage.BitmapRotator;
import com.cynelia.util.CommonUtils;

final class ImageCompressThread extends Thread {
	ImageCallback callback;
	private byte[] data;
	private boolean mirror = false;
	private Handler handler;

	public ImageCompressThread(byte[] data, boolean mirror,ImageCallback callback) {
		this.callback = callback;
		this.data = data;
		this.mirror = mirror;
	}

	@Override
	public final void run() {
		// The handler field set here is reused by the failure post, and posting first queues
		// onFinished ahead of any result.
		handler = new Handler(Looper.getMainLooper());
		handler.post(new StartCallbackTask(this));

		Bitmap temp = null, dest;
		System.gc();
		if (data != null) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			int shortSide;
			if (bounds.outHeight > bounds.outWidth) {
				shortSide = bounds.outWidth;
			} else {
				shortSide = bounds.outHeight;
			}
			// Below 640, dest stays null and run ends in the failure post.
			if (shortSide < 640) {
				dest = null;
			} else {
				// largest power-of-two subsampling that keeps the shorter side at or above 640
				int sampleSize = shortSide > 640
						? Integer.highestOneBit(shortSide / 640) : 1;
				// Example: a short side of 3000 gives 3000 / 640 = 4, so the sample size is 4 and the
				// decoded short side is 750.
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inSampleSize = sampleSize;
				Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
				// upright is the rotated copy only when rotation returned a new bitmap; in every
				// other case, including a null decode, it is the decoded bitmap itself.
				Bitmap upright;
				// landscape images are turned to portrait
				if (decoded != null && decoded.getWidth() > decoded.getHeight()
						&& (upright = BitmapRotator.rotate(decoded, 90)) != decoded) {
					if (!decoded.isRecycled()) {
						decoded.recycle();
					}
				} else {
					upright = decoded;
				}
				dest = BitmapUtil.scaleBitmap(upright, 640);
			}
			if (mirror && dest != null) {
				temp = dest;
				dest = mirrorBitmap(dest);
				if (dest != temp) {
					temp.recycle();
					temp = null;
				}
			}
			data = null;
			if (dest != null && !dest.isRecycled()) {
				// Encoding comes before cropping, so the bytes hold the whole scaled image and
				// only the thumbnail is cropped.
				byte[] picData = CommonUtils.bitmapToBytes(dest, Bitmap.CompressFormat.JPEG, 80, false);

				temp = dest;
				dest = BitmapUtil.cropCenterSquare(dest, 100);
				if (temp != dest) {
					temp.recycle();
					temp = null;
				}
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new CompressSuccessTask(this, picData, dest));
				return;
			}
		}
		handler.post(new CompressFailTask(this));
	}

	/**
	 * A horizontal flip followed by a 180-degree turn maps (x, y) to (-x, y) and then to (x, -y),
	 * so the result is a vertical flip overall.
	 */
	private static Bitmap mirrorBitmap(Bitmap dest) {
		Matrix matrix = new Matrix();

		Matrix flipX = new Matrix();
		float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };
		flipX.setValues(mirrorY);
		matrix.postConcat(flipX);
		matrix.postRotate(180);

		dest = Bitmap.createBitmap(dest, 0, 0, dest.getWidth(), dest.getHeight(), matrix, true);

		return dest;
	}
}
