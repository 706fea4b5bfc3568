/*
 * Small working replacement for the crop screen of the crop-image code the app carried
 * (com.cynelia.cropimage.CropImage). It reads the picture at the "image-path" extra, lets the
 * user place a crop frame (kept at aspectX:aspectY when both are given), and on confirm cuts that
 * part out, scaled to outputX x outputY when "scale" is set. The result is handed over through
 * getCroppedBitmap(), with RESULT_OK; cancel or an unreadable picture gives RESULT_CANCELED.
 */
package com.cynelia.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CropImage extends Activity implements View.OnClickListener
{
	private static final int MAX_DECODE_SIDE = 1280;
	private static Bitmap croppedBitmap;

	private CropImageView cropView;
	private Button cancelButton;
	private Button saveButton;
	private Bitmap source;
	private int outputX;
	private int outputY;

	/**
	 * The last confirmed crop, handed over once: the caller owns it and a second call returns
	 * null.
	 */
	public static synchronized Bitmap getCroppedBitmap()
	{
		Bitmap bitmap = croppedBitmap;
		croppedBitmap = null;
		return bitmap;
	}

	private static synchronized void setCroppedBitmap(Bitmap bitmap)
	{
		croppedBitmap = bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String path = extras == null ? null : extras.getString("image-path");
		this.source = path == null ? null : decode(path);
		if (this.source == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = extras.getInt("aspectX", 0);
		int aspectY = extras.getInt("aspectY", 0);
		if (extras.getBoolean("scale", false))
		{
			this.outputX = extras.getInt("outputX", 0);
			this.outputY = extras.getInt("outputY", 0);
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFF000000);
		this.cropView = new CropImageView(this);
		this.cropView.setBitmap(this.source);
		if (aspectX > 0 && aspectY > 0)
		{
			this.cropView.setAspect((float) aspectX / aspectY);
		}
		root.addView(this.cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		this.cancelButton = addButton(bar, "取消");
		this.saveButton = addButton(bar, "确定");
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private Button addButton(LinearLayout bar, String text)
	{
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(this);
		bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return button;
	}

	/** Decodes the file, subsampled so that its longer side is at most MAX_DECODE_SIDE. */
	private static Bitmap decode(String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE)
		{
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		try
		{
			return BitmapFactory.decodeFile(path, options);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view == this.saveButton)
		{
			Bitmap result = null;
			try
			{
				result = this.cropView.crop(this.outputX, this.outputY);
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			if (result != null)
			{
				if (result == this.source)
				{
					this.source = null;
				}
				setCroppedBitmap(result);
				setResult(RESULT_OK);
			}
			else
			{
				setResult(RESULT_CANCELED);
			}
			finish();
		}
		else if (view == this.cancelButton)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The source is recycled unless it became the result itself.
		if (this.source != null && !this.source.isRecycled())
		{
			this.source.recycle();
		}
		this.source = null;
		super.onDestroy();
	}
}
