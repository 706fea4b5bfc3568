package com.cynelia.activity.itemdetail;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * Result of setting or clearing the favorite: on success the detail is reloaded so the new state shows.
 */
final class FavoriteResponseListener implements WebResponseListener {
  final ItemDetailActivity activity;

  FavoriteResponseListener(final ItemDetailActivity activity) {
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
