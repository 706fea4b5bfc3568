/*
 * Part of the plain stand-in for AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried; see FastImageProcessingView). The screen
 * endpoint; the view itself shows the picture here, so it only marks where a chain ends.
 */
package project.android.imageprocessing.d;

import project.android.imageprocessing.RenderStage;
import project.android.imageprocessing.a_2;

public class d extends RenderStage
{
	public d(a_2 pipeline)
	{
	}
}
