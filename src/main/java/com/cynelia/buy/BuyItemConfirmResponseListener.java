package com.cynelia.buy;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Handles the order response; ignored once the activity is destroyed.
 */
final class BuyItemConfirmResponseListener implements WebResponseListener {

  final BuyItemConfirmActivity activity;

  BuyItemConfirmResponseListener(BuyItemConfirmActivity activity) {
    this.activity = activity;
  }

  public final void onWebResponse(BaseResponse response) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      // A null response goes to handleOrderFailure as well, so that handler must accept null.
      if (response != null && response.succeeded) {
        BuyItemConfirmActivity.handleOrderResult(activity, response);
      } else {
        BuyItemConfirmActivity.handleOrderFailure(activity, response);
      }
    }
  }
}
