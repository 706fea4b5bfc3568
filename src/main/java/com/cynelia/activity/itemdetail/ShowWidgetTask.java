/*
 * Delayed task that makes the content scroll view visible. It is skipped if the page was destroyed
 * or the view is null.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * 页面未销毁时显示内容视图的延时任务
 */
final class ShowWidgetTask implements Runnable {
  final ItemDetailActivity activity;

  ShowWidgetTask(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!activity.isDestroyedFlag()) {
      if (activity.contentScroll != null) {
        activity.contentScroll.setVisibility(View.VISIBLE);
      }
    }
  }
}
