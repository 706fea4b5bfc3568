/*
 * Runs as a background job on the ImageLoader's executor and loads one URL for one ImageView. It
 * tries the memory cache, then ImageLoader.loadBitmap, shrinks very wide bitmaps to screen width,
 * caches the drawable and posts a ShowDrawableRunnable to the main looper. The view counts as the
 * target only while its LoadingDrawable still points to this task, so a reused view stops the
 * work.
 */
package com.cynelia.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.widget.ImageView;

import com.cynelia.widget.CountingBitmapDrawable;

import java.lang.ref.WeakReference;

public final class ImageLoadTask implements Runnable {
  final ImageLoader owner;
  /**
   * Held weakly, so a queued or running task does not keep a discarded view alive.
   */
  private final WeakReference viewRef;
  private String url;
  boolean cancelled = false;
  BitmapDrawable result = null;

  public ImageLoadTask(ImageLoader loader, ImageView view, String url) {
    this.owner = loader;
    viewRef = new WeakReference(view);
    this.url = url;
  }

  public final String getUrl() {
    return url;
  }

  public final void cancel() {
    cancelled = true;
  }

  @Override
  public final void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    /**
     * Check to see if the image is already in memory. If this is the
     * case, we can just send the result off and go home.
     */
    Bitmap bm = null;
    if ((owner.memoryCache != null) && (!cancelled) && (getTargetView() != null)) {
      bm = owner.memoryCache.getBitmap(url);
    }
    if ((bm == null) && (!cancelled) && (getTargetView() != null)) {
      /**
       * It's not in memory. Grab the most appropriate file from the cache, or download it.
       */
      bm = owner.loadBitmap(url);
    }
    if (bm != null) {
      // Bitmaps are scaled only when more than 100 px wider than the screen: on a 1080 px screen,
      // 1200 px is scaled and 1150 px is not.
      if (bm.getWidth() > (owner.screenWidth + 100)) {
        // scale bitmap first
        bm = scaleBitmap(bm);
      }
      result = new CountingBitmapDrawable(owner.resources, bm);
      if (owner.memoryCache != null) {
        owner.memoryCache.put(url, result);
      }
    }
    // A cancelled task may still have cached its drawable, but it posts nothing. A failed load
    // also posts nothing.
    if ((cancelled) || (result == null)) {}
    else {
      postResult();
    }
  }

  private void postResult() {
    owner.mainHandler.post(new ShowDrawableRunnable(this));
  }

  final ImageView getTargetView() {
    ImageView imageView = (ImageView) viewRef.get();
    if (imageView == null)
      return null;
    // This returns null once a newer display call has replaced the view's LoadingDrawable, which
    // detaches this task.
    return (imageView != null) && (ImageLoader.getLoadTask(imageView) == this) ? imageView : null;
  }

  private Bitmap scaleBitmap(Bitmap bm) {
    int newWidth = owner.screenWidth;
    // Integer math keeps the aspect ratio: 2000x1000 on a 1080 px screen gives 1000*1080/2000 =
    // 540.
    int newHeight = ((bm.getHeight() * newWidth) / bm.getWidth());
    boolean filter = false;
    Bitmap bitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, filter);
    if (bitmap != bm) {
      bm.recycle();
    }
    return bitmap;
  }
}
