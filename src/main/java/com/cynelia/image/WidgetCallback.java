/*
 * Receives the drawable, or null, that WidgetImageLoader delivers for one URL.
 */
package com.cynelia.image;

import com.cynelia.widget.CountingBitmapDrawable;

public interface WidgetCallback {
  public void onLoaded(CountingBitmapDrawable drawable);
}
