/*
 * Handles the recommend request's reply. On success it shows a toast and reloads the detail so the
 * new state appears; otherwise the activity shows the response error.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * 请求成功后提示并刷新详情的回调
 */
final class RecommendResponseListener implements WebResponseListener {
  final ItemDetailActivity activity;

  RecommendResponseListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onWebResponse(final BaseResponse dRes) {
    // Nothing runs once the page is destroyed, not even hiding the loading indicator.
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      // A null response and a failed one both go to showResponseError.
      if (dRes != null && dRes.succeeded) {
        CommonUtils.showShortToast(activity, "恭喜，记得把闲集推荐给朋友哟~");
        activity.loadItemDetail();
      } else {
        activity.showResponseError(dRes);
      }
    }
  }
}
