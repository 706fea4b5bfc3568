package com.cynelia.buy;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Handles the VIP order response; ignored once the activity is destroyed.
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
      // A null response goes to handleOrderFailure too, so that handler must accept null.
      if (response != null && response.succeeded) {
        BuyVipConfirmActivity.handleOrderResult(activity, response);
      } else {
        BuyVipConfirmActivity.handleOrderFailure(activity, response);
      }
    }
  }
}
