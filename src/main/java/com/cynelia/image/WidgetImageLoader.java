/*
 * Follows the same flow as DrawableImageLoader, but delivers a CountingBitmapDrawable and records
 * the last requested URL in a public field. A null URL or a memory-cache hit is answered at once
 * on the calling thread. A miss starts a WidgetLoadThread, which reads this object's fields and
 * posts its result to this object's handler. The callback must be set before load.
 */
package com.cynelia.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.cynelia.widget.CountingBitmapDrawable;

/**
 * 本loader返回的是drawable
 * 
 */
public final class WidgetImageLoader {
  /**
   * Bound to the constructing thread's looper, which receives the WidgetPostRunnable deliveries.
   */
  Handler handler = new Handler();
  public ImageLoader imageLoader;
  public ImageCacheManager memoryCache;
  Resources resources = null;
  boolean cancelled = false;
  public WidgetCallback callback;
  int screenWidth = 0;
  public String url;

  public WidgetImageLoader(Context ctx) {
    resources = ctx.getResources();
    screenWidth = resources.getDisplayMetrics().widthPixels;
    imageLoader = ImageLoader.getDefault();
    if (imageLoader != null) {
      memoryCache = imageLoader.getMemoryCache();
    }
  }

  private boolean isCancelled() {
    return cancelled;
  }

  private void cancel() {
    cancelled = true;
  }

  public final void load(String url) {
    this.url = url;
    if (url == null) {
      if (callback != null) {
        callback.onLoaded(null);
      }
    } else if (imageLoader != null && imageLoader.isCached(url)) {
      // The cast below needs a CountingBitmapDrawable, which is what the load threads here store;
      // any other cached type throws ClassCastException.
      BitmapDrawable bmpDrawable = (BitmapDrawable) memoryCache.getDrawable(url);
      if (callback != null) {
        callback.onLoaded((CountingBitmapDrawable) bmpDrawable);
      }
    } else {
      WidgetLoadThread thread = new WidgetLoadThread(this, url);
      thread.start();
    }
  }

  public final void setCallback(WidgetCallback callback) {
    this.callback = callback;
  }

}
