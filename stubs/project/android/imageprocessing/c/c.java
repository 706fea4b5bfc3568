/*
 * Part of the plain stand-in for AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried; see FastImageProcessingView). The image input:
 * a bitmap at the root of the pipeline.
 */
package project.android.imageprocessing.c;

import android.graphics.Bitmap;

import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.RenderStage;

public class c extends RenderStage
{
	public final Bitmap bitmap;
	/** Width of the picture. */
	public int n;
	/** Height of the picture. */
	public int o;

	public c(FastImageProcessingView view, Bitmap bitmap)
	{
		this.bitmap = bitmap;
		this.n = bitmap.getWidth();
		this.o = bitmap.getHeight();
	}
}
