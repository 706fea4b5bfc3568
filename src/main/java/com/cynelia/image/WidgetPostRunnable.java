/*
 * Passes a WidgetLoadThread's result, possibly null, to the callback on the handler thread unless
 * the loader is cancelled or has no callback.
 */
package com.cynelia.image;

final class WidgetPostRunnable implements Runnable {
  final WidgetLoadThread thread;

  WidgetPostRunnable(WidgetLoadThread thread) {
    this.thread = thread;
  }

  @Override
  public final void run() {
    if (!thread.loader.cancelled && thread.loader.callback != null) {
      thread.loader.callback.onLoaded(thread.result);
    }
  }
}
