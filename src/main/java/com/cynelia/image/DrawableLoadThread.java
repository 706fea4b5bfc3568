package com.cynelia.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cynelia.util.CommonUtils;
import com.cynelia.widget.CountingBitmapDrawable;

/**
 * One-shot thread per load; it uses the memory cache and the network, never the disk cache.
 */
final class DrawableLoadThread extends Thread {
  final DrawableImageLoader loader;
  private String url = null;
  BitmapDrawable result;

  public DrawableLoadThread(DrawableImageLoader loader, String url) {
    this.loader = loader;
    this.url = url;
  }

  @Override
  public final void run() {
    if (url == null) {
      postResult();
    } else {
      /**
       * Check to see if the image is already in memory. If this is the
       * case, we can just send the result off and go home.
       */
      Bitmap bm = null;
      if ((!loader.isCancelled()) && (loader.memoryCache != null)) {
        bm = loader.memoryCache.getBitmap(url);
      }
      // Once cancelled, nothing is downloaded and result stays null; the post still goes out but
      // DrawablePostRunnable drops it.
      if ((!loader.isCancelled()) && (bm == null)) {
        /**
         * It's not in memory, so download it.
         */
        bm = CommonUtils.downloadBitmap(url);
      }
      if (bm != null) {
        // Images wider than the screen by more than 100 px are scaled to screen width, keeping the
        // aspect ratio.
        if (bm.getWidth() > (loader.screenWidth + 100)) {
          // scale bitmap first
          bm = scaleBitmap(bm);
        }
        result = new CountingBitmapDrawable(loader.resources, bm);
        if (loader.memoryCache != null) {
          loader.memoryCache.put(url, result);
        }
      }
      // Posted even on failure so the callback receives null.
      postResult();
    }
  }

  private void postResult() {
    loader.handler.post(new DrawablePostRunnable(this));
  }

  private Bitmap scaleBitmap(Bitmap bm) {
    int newWidth = loader.screenWidth;
    int newHeight = (bm.getHeight() * newWidth) / bm.getWidth();
    boolean filter = false;
    Bitmap bitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, filter);
    if (bitmap != bm) {
      bm.recycle();
    }
    return bitmap;
  }
}
