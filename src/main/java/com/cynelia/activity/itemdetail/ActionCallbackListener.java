/*
 * Reloads the item detail each time the refresh callback fires, by handing the call straight to
 * the activity's loadItemDetail.
 */
package com.cynelia.activity.itemdetail;

/**
 * 回调时重新加载详情
 */
final class ActionCallbackListener implements RefreshCallback {
  final ItemDetailActivity activity;

  ActionCallbackListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAction() {
    activity.loadItemDetail();
  }
}
