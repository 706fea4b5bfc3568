/*
 * Handles the item detail response only while the page is alive and this listener is still the
 * activity's current one. It stores the item, binds it to views, then signals that the data is
 * ready. Every failure path ends in showError with a message.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.image.WebResponseListener;

/**
 * 物品数据响应
 */
final class ItemDetailResponseListener implements WebResponseListener {
  final ItemDetailActivity activity;

  ItemDetailResponseListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onWebResponse(final BaseResponse dRes) {
    // The identity check drops replies to older requests once a newer load has replaced
    // itemCallback.
    if (!activity.isDestroyedFlag() && activity.itemCallback == this) {
      activity.hideLoading();
      if (dRes != null) {
        if (dRes.succeeded) {
          final ItemDetail item = ((ItemDetailResponse) dRes).itemDetail;
          if (item != null) {
            activity.item = item;
            try {
              activity.bindItemDetail();
            } catch (final NullPointerException e) {
              e.printStackTrace();
              activity.showError("002交易详情数据异常，请联系闲集客服");
              // Returning here keeps onDataReady from running on a half-bound page.
              return;
            }
            activity.onDataReady();
          } else {
            activity.showError("003交易详情数据异常，请联系闲集客服");
          }
        } else {
          activity.showError(dRes.description);
        }
      } else {
        activity.showError("没有获取到数据，网络好像出问题了？");
      }
    }
  }
}
