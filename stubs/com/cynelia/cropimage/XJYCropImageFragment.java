/*
 * Small working replacement for the crop tool fragment of the crop-image code the app carried
 * (com.cynelia.cropimage.XJYCropImageFragment), shown by EditImageActivity. The cut toolbar drives
 * it through EditActionListener: onCancel frees the frame (custom), onConfirm keeps the picture's
 * own ratio (default) and onReset makes it square. getBitmap cuts the framed part out of the
 * given bitmap, which itself stays untouched.
 */
package com.cynelia.cropimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.editimage.BitmapProvider;
import com.cynelia.editimage.EditActionListener;

public class XJYCropImageFragment extends Fragment implements EditActionListener, BitmapProvider
{
	private Bitmap bitmap;
	private CropImageView cropView;

	public static XJYCropImageFragment newInstance(Bitmap bitmap)
	{
		XJYCropImageFragment fragment = new XJYCropImageFragment();
		fragment.bitmap = bitmap;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.cropView = new CropImageView(getActivity());
		this.cropView.setBackgroundColor(0xFF000000);
		if (this.bitmap != null && !this.bitmap.isRecycled())
		{
			this.cropView.setBitmap(this.bitmap);
		}
		return this.cropView;
	}

	@Override
	public void onDestroyView()
	{
		this.cropView = null;
		super.onDestroyView();
	}

	/** Custom: the frame takes any ratio. */
	@Override
	public void onCancel()
	{
		setAspect(0f);
	}

	/** Square frame. */
	@Override
	public void onReset()
	{
		setAspect(1f);
	}

	/** Default: the frame keeps the picture's own ratio. */
	@Override
	public void onConfirm()
	{
		if (this.bitmap != null)
		{
			setAspect((float) this.bitmap.getWidth() / this.bitmap.getHeight());
		}
	}

	private void setAspect(float aspect)
	{
		if (this.cropView != null)
		{
			this.cropView.setAspect(aspect);
		}
	}

	/**
	 * A new bitmap with the framed part; the given bitmap when nothing is framed or the cut fails.
	 */
	@Override
	public Bitmap getBitmap()
	{
		if (this.cropView == null || this.bitmap == null || this.bitmap.isRecycled())
		{
			return this.bitmap;
		}
		try
		{
			return this.cropView.crop(0, 0);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			return this.bitmap;
		}
	}

	/** Cuts are made only in getBitmap, so nothing is held that would need freeing. */
	@Override
	public void applyChanges()
	{
	}
}
