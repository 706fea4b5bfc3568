/*
 * Delivers a DrawableLoadThread's result, possibly null, on the loader's handler thread unless the
 * loader was cancelled or has no callback.
 */
package com.cynelia.image;

final class DrawablePostRunnable implements Runnable {
  final DrawableLoadThread thread;

  DrawablePostRunnable(DrawableLoadThread thread) {
    this.thread = thread;
  }

  @Override
  public final void run() {
    if ((!thread.loader.isCancelled()) && (thread.loader.callback != null)) {
      thread.loader.callback.onLoaded(thread.result);
    }
  }
}
