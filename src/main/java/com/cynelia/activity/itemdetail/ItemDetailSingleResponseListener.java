package com.cynelia.activity.itemdetail;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * Result of a request on the shown item (the owner's refresh; CompleteDealListener and
 * FavoriteResponseListener answer the same way): on success the detail is reloaded so the new
 * state shows.
 */
class ItemDetailSingleResponseListener implements WebResponseListener {
  final ItemDetailActivity activity;

  ItemDetailSingleResponseListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(final BaseResponse dRes) {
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
