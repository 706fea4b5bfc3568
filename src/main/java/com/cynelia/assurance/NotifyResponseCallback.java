/*
 * Handles the item reply for NotifyAddAssuranceActivity. On failure it toasts the server's
 * description or a no-data message. On an ItemDetailResponse that carries an item, it stores that
 * item in the activity, binds it, and shows the progress view.
 */
package com.cynelia.assurance;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class NotifyResponseCallback implements WebResponseListener {

    final NotifyAddAssuranceActivity activity;

    NotifyResponseCallback(NotifyAddAssuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (activity.isDestroyedFlag()) {
            return;
        }
        activity.hideLoading();
        if (response == null || !response.succeeded) {
            if (response != null) {
                CommonUtils.showShortToast(activity, response.description);
            } else {
                CommonUtils.showNoDataToast(activity);
            }
            return;
        }
        // A successful response of any other type, or one with no itemDetail, changes nothing.
        if (response instanceof ItemDetailResponse) {
            ItemDetailResponse r = (ItemDetailResponse) response;
            if (r.itemDetail != null) {
                activity.item = r.itemDetail;
                // bindItem attaches the toggle fragment, or finishes the screen if the item has no
                // seller.
                activity.bindItem();

                activity.attachNewAssuranceFragment();
            }
        }
    }
}
