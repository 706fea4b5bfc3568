/*
 * Runs on the loader's handler thread to put a finished thumbnail into its view. It drops the
 * result if the task was cancelled after being posted, and shows it only while the view still
 * points to this task, fading in from transparent when the loader's fade is enabled.
 */
package com.cynelia.gallery;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

final class ResultDisplayer implements Runnable {
  final ThumbnailTask task;

  ResultDisplayer(ThumbnailTask task) {
    this.task = task;
  }

  public final void run() {
    BitmapDrawable result = null;
    if (this.task.cancelled) {
      this.task.result = result;
    }

    ImageView targetView = this.task.getTargetView();
    if (this.task.result != null && targetView != null) {
      ImageLoader loader = this.task.loader;
      result = this.task.result;

      if (loader.fadeEnabled) {
      Drawable[] drawables = { new ColorDrawable(android.graphics.Color.TRANSPARENT),
          result };
      TransitionDrawable newImage = new TransitionDrawable(drawables);
      targetView.setImageDrawable(newImage);
      newImage.startTransition(200);
    } else { 
    targetView.setImageDrawable(result); } }
  }
}
