/*
 * Listener for a VIP payment request that keeps the remark and amount it was created with. Once
 * the destroyed check passes and loading is hidden, a successful response goes to handlePayResult
 * with those values, and a failed or null response goes to handleRenewResult.
 */
package com.cynelia.buy;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class BuyVipConfirmPriceListener implements WebResponseListener{

  final BuyVipConfirmActivity activity;
  private final String remark;
  private final double amount;


  BuyVipConfirmPriceListener(BuyVipConfirmActivity activity, String remark, double amount) {
    this.activity = activity;
    this.remark = remark;
    this.amount =amount;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      if (response != null && response.succeeded) {
        activity.handlePayResult(response, remark, amount);
      } else {
        activity.handleRenewResult(response);
      }
    }
  }
}
