/*
 * Part of the plain stand-in for AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried; see FastImageProcessingView). The circular focus
 * (tilt-shift) filter: it holds its focus circle and passes the picture on unblurred.
 */
package project.android.imageprocessing.a.d;

import android.graphics.PointF;

import project.android.imageprocessing.RenderStage;

public class r extends RenderStage
{
	/** Centre of the sharp circle, in fractions of the picture. */
	public PointF D;
	/** Radius at which the blur is full. */
	public float E;
	/** Width of the soft edge. */
	public float C;

	/** Blur size and aspect ratio matter only to a GL renderer. */
	public r(float blurSize, float aspectRatio, PointF center, float radius, float edge)
	{
		this.D = center;
		this.E = radius;
		this.C = edge;
	}
}
