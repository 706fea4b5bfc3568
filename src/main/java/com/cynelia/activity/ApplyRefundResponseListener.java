/*
 * Receives the item-detail web response for ApplyRefundActivity, hides its popup, and then either
 * binds the returned item detail or shows the error.
 */
package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.image.WebResponseListener;

final class ApplyRefundResponseListener
  implements WebResponseListener
{
  final ApplyRefundActivity activity;

  ApplyRefundResponseListener(ApplyRefundActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    // Once the activity is destroyed it gets no UI updates, so the popup is not touched either.
    if (this.activity.isDestroyedFlag())
      return;
    this.activity.hidePopup();
    if ((response != null) && (response.succeeded))
    {
      ItemDetailResponse detailResponse = (ItemDetailResponse)response;
      try
      {
        // Exceptions thrown while binding are only printed, so a bad detail does not crash the
        // callback.
        this.activity.bindItemDetail(detailResponse.itemDetail);
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    else
    {
      // A null response also lands here, so showError can receive null.
      this.activity.showError(response);
    }
  }
}
