/*
 * Handles the item-detail reply on the refuse-refund screen. Once the activity isn't destroyed, it
 * hides the popup and sends a null or failed reply to onRefundResponse. On success it casts the
 * reply to ItemDetailResponse and shows its itemDetail.
 */
package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.image.WebResponseListener;

final class RefuseRefundDetailResponseHandler implements WebResponseListener {
    final RefuseRefundActivity activity;

    RefuseRefundDetailResponseHandler(RefuseRefundActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.image.WebResponseListener
    public final void onWebResponse(BaseResponse response) {
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hidePopup();
            if (response == null || !response.succeeded) {
                this.activity.onRefundResponse(response);
                return;
            }
            ItemDetailResponse detailResponse = (ItemDetailResponse) response;
            // Any exception from showItemInfo is caught and printed here, so it doesn't propagate
            // out of the response callback.
            try {
                this.activity.showItemInfo(detailResponse.itemDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
