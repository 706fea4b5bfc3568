/*
 * Listener for a payment request that keeps the remark and flag it was built with and passes them
 * to handlePayResult with the response. A response that arrives after the activity is destroyed is
 * dropped, and the loading indicator is hidden before the result is handled.
 */
package com.cynelia.buy;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class BuyItemConfirmPayListener implements WebResponseListener{
  final BuyItemConfirmActivity activity;
  private final String remark;
  private final boolean flag;

  BuyItemConfirmPayListener(BuyItemConfirmActivity activity, String remark, boolean flag) {
    this.activity = activity;
    this.remark = remark;
    this.flag = flag;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      activity.handlePayResult(response, remark, flag);
    }
  }
}
