package com.cynelia.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Shows the live picture of an opened camera. The preview starts when the surface exists and stops
 * when it goes; the activity keeps owning the camera and releases it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	private Camera camera;
	private boolean previewRunning = false;

	@SuppressWarnings("deprecation")
	public CameraPreview(Context context, Camera camera)
	{
		super(context);
		this.camera = camera;
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public boolean isPreviewRunning()
	{
		return this.previewRunning;
	}

	/**
	 * Replaces the camera this view shows; the activity passes null once it has stopped and is
	 * about to release its camera, so the view no longer touches it.
	 */
	public void releaseCamera(Camera camera)
	{
		this.camera = camera;
		if (camera == null)
		{
			this.previewRunning = false;
		}
	}

	/**
	 * Fills the given width; the height follows the preview's aspect ratio, turned to portrait as
	 * the display orientation is.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		Camera.Size size = getPreviewSize();
		if (size != null && size.height > 0)
		{
			height = resolveSize(width * size.width / size.height, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	private Camera.Size getPreviewSize()
	{
		if (this.camera == null)
		{
			return null;
		}
		try
		{
			return this.camera.getParameters().getPreviewSize();
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		startPreview(holder);
	}

	/**
	 * Restarts the preview at the largest supported size that fits the surface's turned
	 * dimensions.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (this.camera == null || holder.getSurface() == null)
		{
			return;
		}
		stopPreview();
		try
		{
			Camera.Parameters parameters = this.camera.getParameters();
			Camera.Size best = chooseSize(parameters.getSupportedPreviewSizes(), height, width);
			if (best != null)
			{
				parameters.setPreviewSize(best.width, best.height);
				this.camera.setParameters(parameters);
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		stopPreview();
	}

	private static Camera.Size chooseSize(List<Camera.Size> sizes, int maxWidth, int maxHeight)
	{
		if (sizes == null)
		{
			return null;
		}
		Camera.Size best = null;
		for (Camera.Size size : sizes)
		{
			if (size.width <= maxWidth && size.height <= maxHeight
			        && (best == null || size.width * size.height > best.width * best.height))
			{
				best = size;
			}
		}
		return best;
	}

	private void startPreview(SurfaceHolder holder)
	{
		if (this.camera == null || this.previewRunning)
		{
			return;
		}
		try
		{
			this.camera.setPreviewDisplay(holder);
			this.camera.startPreview();
			this.previewRunning = true;
			requestLayout();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
	}

	private void stopPreview()
	{
		if (this.camera != null && this.previewRunning)
		{
			try
			{
				this.camera.stopPreview();
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}
		this.previewRunning = false;
	}
}
