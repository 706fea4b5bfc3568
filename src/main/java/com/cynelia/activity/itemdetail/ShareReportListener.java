package com.cynelia.activity.itemdetail;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * The share report needs no answer on screen: its reply only hides the loading indicator.
 */
final class ShareReportListener implements WebResponseListener {
  final ItemDetailActivity activity;

  ShareReportListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onWebResponse(final BaseResponse dRes) {
    if (!activity.isDestroyedFlag()) {
      activity.hideLoading();
    }
  }
}
