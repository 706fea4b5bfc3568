/*
 * Runs on the main thread and puts a finished ImageLoadTask's drawable into its ImageView.
 * Cancelled tasks and views now owned by another task are skipped.
 */
package com.cynelia.image;

import android.widget.ImageView;

final class ShowDrawableRunnable implements Runnable {
  final ImageLoadTask task;

  ShowDrawableRunnable(ImageLoadTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    if (task.cancelled) {
      task.result = null;
    }
    final ImageView imageView = task.getTargetView();
    if ((task.result == null) || (imageView == null)) {
      return;
    }
    task.owner.showDrawable(imageView, task.result);
  }
}
