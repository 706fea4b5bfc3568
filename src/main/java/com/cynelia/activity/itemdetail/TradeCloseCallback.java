/*
 * Result of closing a trade: while the page lives it hides loading. On success it toasts that the
 * trade closed and reloads the detail; otherwise it toasts the given description.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginCallback;
import com.cynelia.util.CommonUtils;

/**
 * 关闭交易的结果回调
 */
final class TradeCloseCallback implements LoginCallback {
  final ItemDetailActivity activity;

  TradeCloseCallback(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoginResult(final boolean succeeded, final String description) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      if (succeeded) {
        CommonUtils.showShortToast(activity, "交易已关闭");
        activity.loadItemDetail();
      } else {
        CommonUtils.showShortToast(activity, description);
      }
    }
  }
}
