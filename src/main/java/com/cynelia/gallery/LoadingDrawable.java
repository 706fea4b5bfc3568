/*
 * Placeholder that a view shows while a thumbnail loads; it holds a weak link to the load task,
 * and getTask returns null once that task has been collected.
 */
package com.cynelia.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class LoadingDrawable extends BitmapDrawable {
  private WeakReference taskRef;
  final ImageLoader owner;

  public LoadingDrawable(ImageLoader imageLoader, Resources resources,
      Bitmap bitmap, ThumbnailTask task) {
    super(resources, bitmap);
    this.owner = imageLoader;
    this.taskRef = new WeakReference(task);
  }

  public final ThumbnailTask getTask() {
    return (ThumbnailTask) this.taskRef.get();
  }
}
