/*
 * Maps three actions onto the activity's loading state: the first starts recording, the second
 * hides the loading indicator and the third shows it. The first two run only while the page lives.
 */
package com.cynelia.activity.itemdetail;

/**
 * 加载状态的回调
 */
final class LoadingStateListener implements ItemDetailActionListener2 {
  final ItemDetailActivity activity;

  LoadingStateListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFirstAction() {
    if (!activity.isDestroyedFlag()) {
      activity.onRecordStart();
    }
  }

  @Override
  public void onSecondAction() {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
    }
  }

  @Override
  public void onThirdAction() {
    activity.showLoading();
  }
}
