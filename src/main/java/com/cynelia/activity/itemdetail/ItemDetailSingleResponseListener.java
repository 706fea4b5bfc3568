package com.cynelia.activity.itemdetail;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * Result of the owner's refresh of the item: on success the detail is reloaded.
 */
final class ItemDetailSingleResponseListener implements WebResponseListener {
  final ItemDetailActivity activity;

  ItemDetailSingleResponseListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onWebResponse(final BaseResponse dRes) {
    // Responses that arrive after the page is destroyed are dropped.
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
      if (dRes != null && dRes.succeeded) {
        activity.loadItemDetail();
      } else if (dRes != null) {
        CommonUtils.showShortToast(activity, dRes.description);
      } else {
        CommonUtils.showNoDataToast((Context) activity);
      }
    }
  }
}
