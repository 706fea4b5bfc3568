/*
 * Callback that receives a bitmap once loading has finished.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;

public interface BitmapCallback {

	void onBitmapLoaded(Bitmap bitmap);
	
}
