/*
 * Handles a VIP request response while the activity is alive: loading is hidden, success calls
 * onRecordStart, and a failure or null response goes to handleRenewResult.
 */
package com.cynelia.buy;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class BuyVipConfirmSimpleListener implements WebResponseListener {
  final BuyVipConfirmActivity activity;

  BuyVipConfirmSimpleListener(BuyVipConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      if (response != null && response.succeeded) {
        activity.onRecordStart();
      } else {
        activity.handleRenewResult(response);
      }
    }
  }
}
