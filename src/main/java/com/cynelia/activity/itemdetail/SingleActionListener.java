/*
 * Reloads the item detail whenever the single action fires, delegating to the activity's
 * loadItemDetail.
 */
package com.cynelia.activity.itemdetail;

/**
 * 回调时重新加载详情
 */
final class SingleActionListener implements SingleActionCallback {
  final ItemDetailActivity activity;

  SingleActionListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAction() {
    activity.loadItemDetail();
  }
}
