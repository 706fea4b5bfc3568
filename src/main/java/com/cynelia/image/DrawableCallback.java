/*
 * Receives the drawable, or null, that DrawableImageLoader delivers for one URL.
 */
package com.cynelia.image;

import android.graphics.drawable.BitmapDrawable;

public interface DrawableCallback {
  public void onLoaded(BitmapDrawable drawable);
}
