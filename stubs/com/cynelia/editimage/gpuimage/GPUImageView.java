/*
 * Plain stand-in for the GPU image view of the renderer copy the app carried
 * (com.cynelia.editimage.gpuimage, obfuscated). No GL: the picture is shown in an ImageView with
 * the brightness as a colour filter, and the filtered bitmap is made pixel by pixel in Java.
 */
package com.cynelia.editimage.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout
{
	private final ImageView imageView;
	private Bitmap bitmap;
	private j filter;

	public GPUImageView(Context context)
	{
		this(context, null);
	}

	public GPUImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.imageView = new ImageView(context);
		this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(this.imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the picture to show and filter. */
	public void a(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		this.imageView.setImageBitmap(bitmap);
		requestRender();
	}

	/** Sets the filter; null shows the picture unfiltered. */
	public void a(j filter)
	{
		this.filter = filter;
		requestRender();
	}

	/** Shows the picture with the filter's current value. */
	public void requestRender()
	{
		float offset = brightnessOffset();
		if (offset == 0f)
		{
			this.imageView.clearColorFilter();
		}
		else
		{
			ColorMatrix matrix = new ColorMatrix(new float[] {
			        1, 0, 0, 0, offset,
			        0, 1, 0, 0, offset,
			        0, 0, 1, 0, offset,
			        0, 0, 0, 1, 0 });
			this.imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
		}
	}

	/**
	 * A new bitmap: the picture with the brightness added to each colour channel, clamped to
	 * 0..255; null without a usable picture. The picture itself is left as it is.
	 */
	public Bitmap a()
	{
		if (this.bitmap == null || this.bitmap.isRecycled())
		{
			return null;
		}
		int width = this.bitmap.getWidth();
		int height = this.bitmap.getHeight();
		int[] pixels = new int[width * height];
		this.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int offset = Math.round(brightnessOffset());
		if (offset != 0)
		{
			for (int i = 0; i < pixels.length; i++)
			{
				int p = pixels[i];
				int r = clamp(((p >> 16) & 0xff) + offset);
				int g = clamp(((p >> 8) & 0xff) + offset);
				int b = clamp((p & 0xff) + offset);
				pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/** Nothing runs in the background, so there is nothing to pause. */
	public void onPause()
	{
	}

	/** Shows the current state again. */
	public void onResume()
	{
		requestRender();
	}

	private float brightnessOffset()
	{
		return this.filter == null ? 0f : this.filter.brightness * 255f;
	}

	private static int clamp(int value)
	{
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
