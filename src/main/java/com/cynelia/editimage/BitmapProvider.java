/*
 * Contract for an object that hands out a bitmap and applies changes when asked.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;

public interface BitmapProvider {

	Bitmap getBitmap();

	void applyChanges();

}
