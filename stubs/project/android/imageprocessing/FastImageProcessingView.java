/*
 * Plain stand-in for the view of AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried, used by the focus tool of the image editor). No
 * GL and no blur: the view shows the pipeline's input picture as it is, and a bitmap endpoint
 * that asks for a capture gets that input picture back, on the main thread.
 */
package project.android.imageprocessing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class FastImageProcessingView extends ImageView
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private a_2 pipeline;
	private Bitmap shown;

	public FastImageProcessingView(Context context)
	{
		super(context);
		setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	/** Sets the pipeline this view renders. */
	public void a(a_2 pipeline)
	{
		this.pipeline = pipeline;
		if (pipeline != null)
		{
			pipeline.view = this;
		}
	}

	/** The picture keeps its own aspect ratio here (FIT_CENTER), so the ratio given is not needed. */
	public void a(float aspectRatio)
	{
	}

	/**
	 * Shows each input picture and serves each pending capture of a bitmap endpoint reached from
	 * it; does nothing while the pipeline is paused.
	 */
	public void requestRender()
	{
		if (this.pipeline == null || !this.pipeline.running)
		{
			return;
		}
		for (project.android.imageprocessing.c.c input : this.pipeline.inputs)
		{
			Bitmap bitmap = input.bitmap;
			if (bitmap == null || bitmap.isRecycled())
			{
				continue;
			}
			if (bitmap != this.shown)
			{
				this.shown = bitmap;
				setImageBitmap(bitmap);
			}
			deliver(input, bitmap);
		}
	}

	private void deliver(RenderStage stage, Bitmap bitmap)
	{
		for (RenderStage target : stage.targets)
		{
			if (target instanceof project.android.imageprocessing.d.b)
			{
				project.android.imageprocessing.d.b output = (project.android.imageprocessing.d.b) target;
				if (output.v)
				{
					output.v = false;
					if (output.w != null)
					{
						this.handler.post(new CaptureRunnable(output.w, bitmap));
					}
				}
			}
			deliver(target, bitmap);
		}
	}

	private static final class CaptureRunnable implements Runnable
	{
		private final project.android.imageprocessing.d.c callback;
		private final Bitmap bitmap;

		CaptureRunnable(project.android.imageprocessing.d.c callback, Bitmap bitmap)
		{
			this.callback = callback;
			this.bitmap = bitmap;
		}

		@Override
		public void run()
		{
			this.callback.a(this.bitmap);
		}
	}
}
