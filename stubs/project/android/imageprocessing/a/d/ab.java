/*
 * Part of the plain stand-in for AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried; see FastImageProcessingView). The linear focus
 * (tilt-shift) filter: it holds its sharp band and passes the picture on unblurred.
 */
package project.android.imageprocessing.a.d;

import project.android.imageprocessing.RenderStage;

public class ab extends RenderStage
{
	/** Top of the sharp band, in fractions of the picture height. */
	public float B;
	/** Bottom of the sharp band. */
	public float C;

	/** Blur size and edge width matter only to a GL renderer. */
	public ab(float blurSize, float top, float bottom, float edge)
	{
		this.B = top;
		this.C = bottom;
	}
}
