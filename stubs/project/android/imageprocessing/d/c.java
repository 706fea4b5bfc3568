/*
 * Part of the plain stand-in for AndroidFastImageProcessing (project.android.imageprocessing, an
 * obfuscated GL image pipeline the app carried; see FastImageProcessingView). Receives the bitmap
 * a bitmap endpoint captured.
 */
package project.android.imageprocessing.d;

import android.graphics.Bitmap;

public interface c
{
	void a(Bitmap bitmap);
}
