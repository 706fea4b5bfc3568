/*
 * Part of the plain stand-in for AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried; see FastImageProcessingView). The bitmap
 * endpoint: set v to ask for the rendered picture, which then goes to w once.
 */
package project.android.imageprocessing.d;

import project.android.imageprocessing.RenderStage;

public class b extends RenderStage
{
	/** Set to ask for a capture at the next render; cleared when it is served. */
	public boolean v;
	/** Receives the captured bitmap. */
	public c w;
}
