package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginCallback;
import com.cynelia.util.CommonUtils;

/**
 * 交易操作的结果回调
 */
final class TradeActionCallback implements LoginCallback {
  final ItemDetailActivity activity;

  TradeActionCallback(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoginResult(final boolean succeeded, final String description) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      // Success opens the complaint-submitted dialog and failure shows the given description, but
      // only while the page is alive.
      if (succeeded) {
        activity.showComplaintSuccessDialog();
      } else {
        CommonUtils.showShortToast(activity, description);
      }
    }
  }
}
