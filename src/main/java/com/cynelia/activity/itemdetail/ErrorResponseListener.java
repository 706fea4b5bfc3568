/*
 * Web response handler that, while the page lives, hides the loading indicator and shows the
 * response's description as a long toast, whether or not the request succeeded. A null response
 * gets the no-data toast instead.
 */
package com.cynelia.activity.itemdetail;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * 显示响应描述的回调
 */
final class ErrorResponseListener implements WebResponseListener {
  final ItemDetailActivity activity;

  ErrorResponseListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onWebResponse(final BaseResponse dRes) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      if (dRes != null) {
        CommonUtils.showLongToast(activity, dRes.description);
      } else {
        CommonUtils.showNoDataToast((Context) activity);
      }
    }
  }
}
