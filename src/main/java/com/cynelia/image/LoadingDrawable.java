/*
 * Shows a placeholder bitmap while marking which ImageLoadTask owns an ImageView.
 * ImageLoader.getLoadTask reads the task back through getTask, which is null once the weakly held
 * task is gone.
 */
package com.cynelia.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class LoadingDrawable extends BitmapDrawable {
  final ImageLoader owner;
  private WeakReference taskRef;

  public LoadingDrawable(ImageLoader loader, Resources res, Bitmap bitmap, ImageLoadTask task) {
    super(res, bitmap);
    this.owner = loader;
    taskRef = new WeakReference(task);
  }

  public final ImageLoadTask getTask() {
    return (ImageLoadTask) taskRef.get();
  }
}
