/*
 * Small working replacement for the bitmap helpers of the crop-image code the app carried
 * (com.cynelia.cropimage). Neither method recycles its input; each returns the input itself when
 * nothing had to change or memory ran out, so callers compare the result with the input.
 */
package com.cynelia.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapRotator
{
	private BitmapRotator()
	{
	}

	/** The bitmap turned clockwise by degrees (negative turns it anticlockwise). */
	public static Bitmap rotate(Bitmap bitmap, int degrees)
	{
		if (bitmap == null || degrees % 360 == 0)
		{
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		try
		{
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			return bitmap;
		}
	}

	/**
	 * The middle of source scaled to cover targetWidth x targetHeight and cut to that size. Without
	 * scaleUp a smaller source is not enlarged, and the result is only as big as it is. scaler
	 * receives the scale used; null takes a new matrix.
	 */
	public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp)
	{
		if (source == null || targetWidth <= 0 || targetHeight <= 0)
		{
			return source;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		float scale = Math.max((float) targetWidth / width, (float) targetHeight / height);
		if (!scaleUp && scale > 1f)
		{
			scale = 1f;
		}
		if (scaler == null)
		{
			scaler = new Matrix();
		}
		scaler.setScale(scale, scale);
		try
		{
			Bitmap scaled = source;
			if (scale != 1f)
			{
				scaled = Bitmap.createBitmap(source, 0, 0, width, height, scaler, true);
			}
			int cutWidth = Math.min(targetWidth, scaled.getWidth());
			int cutHeight = Math.min(targetHeight, scaled.getHeight());
			Bitmap result = Bitmap.createBitmap(scaled, (scaled.getWidth() - cutWidth) / 2,
			        (scaled.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
			if (scaled != source && scaled != result)
			{
				scaled.recycle();
			}
			return result;
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			return source;
		}
	}
}
