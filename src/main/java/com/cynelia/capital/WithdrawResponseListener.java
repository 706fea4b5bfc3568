/*
 * Web response callback for withdrawWithCode. If the WithdrawFundActivity is not destroyed, it
 * hides the popup and then shows either the success toast and notice for a succeeded response, or
 * the response description, or a no-data toast when the response is null.
 */
package com.cynelia.capital;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class WithdrawResponseListener implements WebResponseListener {

    final WithdrawFundActivity activity;

    WithdrawResponseListener(final WithdrawFundActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public final void onWebResponse(final BaseResponse response) {
        if (!activity.isDestroyed) {
            activity.hidePopup();
            if (response != null && response.succeeded) {
                activity.showWithdrawSuccess(response);
            } else {
                activity.showResponseMessage(response);
            }
        }
    }

}
