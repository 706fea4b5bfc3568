/*
 * Handles the republish reply while the page lives. On success it opens the new item's detail and
 * finishes this page. On failure it shows either a trade limit dialog or the error text.
 */
package com.cynelia.activity.itemdetail;

import android.content.Context;

import com.cynelia.audio.Navigator;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.DuplicateItemResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.VipDialogHelper;

/**
 * 重新发布交易的响应回调
 */
final class RepublishResponseListener implements WebResponseListener {
  final ItemDetailActivity activity;

  RepublishResponseListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onWebResponse(final BaseResponse dRes) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      if (dRes != null && dRes.succeeded) {
        CommonUtils.showShortToast(activity, "交易重新发布成功");
        final String id = ((DuplicateItemResponse) dRes).id;
        // A missing or empty new id falls back to onRecordStart instead of navigating.
        if (id != null && id.length() > 0) {
          Navigator.openItemDetail(id, activity.getContext());
          activity.finishDelayed();
        } else {
          activity.onRecordStart();
        }
      } else if (dRes != null) {
        final String description = dRes.description;
        // The match is exact, so any other description, even a close one, goes to the plain toast.
        if ("你已经到了发布交易的上限".equals(description)) {
          VipDialogHelper.showTradeLimitDialog(activity.getContext());
        } else {
          CommonUtils.showShortToast(activity.getContext(), description);
        }
      } else {
        // A null response means no data came back at all.
        CommonUtils.showNoDataToast((Context) activity.getContext());
      }
    }
  }
}
