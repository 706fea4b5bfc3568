/*
 * Loads one image URL as a BitmapDrawable and hands it to a DrawableCallback, reusing the shared
 * ImageLoader's memory cache. A null URL or a cache hit is answered at once on the calling thread.
 * A cache miss starts a DrawableLoadThread, which reads this object's cache, resources, screen
 * width and handler, and posts its result back. Set the callback before calling load; cancel only
 * stops later delivery.
 */
package com.cynelia.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

/**
 * 本loader返回的是drawable
 * 
 */
public final class DrawableImageLoader {
  /**
   * This Handler is bound to the constructing thread's looper, so background results arrive on
   * that thread, which must have a looper.
   */
  Handler handler = new Handler();
  ImageCacheManager memoryCache;
  Resources resources = null;
  private ImageLoader imageLoader;
  public boolean cancelled = false;
  public DrawableCallback callback;
  int screenWidth = 0;

  public DrawableImageLoader(Context ctx) {
    resources = ctx.getResources();
    screenWidth = resources.getDisplayMetrics().widthPixels;
    imageLoader = ImageLoader.getDefault();
    if (imageLoader != null) {
      memoryCache = imageLoader.getMemoryCache();
    }
  }

  public final boolean isCancelled() {
    return cancelled;
  }

  public final void cancel() {
    cancelled = true;
  }

  public final void load(String url) {
    if (url == null) {
      if (callback != null) {
        callback.onLoaded(null);
      }
    } else if (imageLoader != null && imageLoader.isCached(url)) {
      BitmapDrawable bmpDrawable = memoryCache.getDrawable(url);
      if (callback != null) {
        callback.onLoaded(bmpDrawable);
      }
    } else {
      DrawableLoadThread thread = new DrawableLoadThread(this, url);
      thread.start();
    }
  }

  public final void setCallback(DrawableCallback callback) {
    this.callback = callback;
  }

}
