/*
 * Handles the final purchase response while the activity is still alive. Success shows a toast,
 * sets result code 3 and closes after a delay; a failure toasts the server's description, and a
 * null response shows a generic no-data toast.
 */
package com.cynelia.buy;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class BuyItemConfirmResultListener implements WebResponseListener {

  final BuyItemConfirmActivity activity;

  BuyItemConfirmResultListener(BuyItemConfirmActivity activity) {
    this.activity = activity;
  }

  public final void onWebResponse(BaseResponse response) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      if (response != null && response.succeeded) {
        CommonUtils.showShortToast(activity, "恭喜你，购买成功~");
        // Result code 3 is also the code PayActivity sets when a payment succeeds.
        activity.setResult(3);
        activity.finishDelayed();
      } else if (response != null) {
        CommonUtils.showShortToast(activity, response.description);
      } else {
        // A null response has no description to show, so the generic message is used instead.
        CommonUtils.showNoDataToast((Context) activity);
      }
    }
  }
}
