package com.cynelia.buy;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Handles the balance (getFundDetail) response; ignored once the activity is destroyed.
 */
final class BuyVipConfirmResponseListener implements WebResponseListener{
  final BuyVipConfirmActivity activity;

  BuyVipConfirmResponseListener(BuyVipConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      // A null response goes to handleOrderResult too, so that handler must accept null.
      if (response != null && response.succeeded) {
        activity.onBalanceLoaded(response);
      } else {
        activity.handleOrderResult(response);
      }
    }
  }
}
