package com.cynelia.activity;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.EstimateRiskResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * Stores the risk estimate in the activity. The score view is redrawn only once no profile load is
 * pending.
 */
final class SafetyIndexInfoResponseHandler implements WebResponseListener {
    final SafetyIndexActivity activity;

    SafetyIndexInfoResponseHandler(SafetyIndexActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.image.WebResponseListener
    public final void onWebResponse(BaseResponse response) {
        // Late replies are dropped once the activity's destroyed flag is set.
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hideLoading();
            if (response != null) {
                if (response.succeeded) {
                    // Success replies to this request are expected to be EstimateRiskResponse.
                    EstimateRiskResponse estimateResponse = (EstimateRiskResponse) response;
                    this.activity.score = estimateResponse.risk;
                    this.activity.commonFriendCount = estimateResponse.friendNum;
                    this.activity.scoreText = estimateResponse.brief;
                    this.activity.scoreDescText = estimateResponse.detail;
                    // The risk result and the profile load in either order. Whichever arrives
                    // second does the redraw, and here that second load is detected by no profile
                    // load still pending.
                    if (!this.activity.profilePending) {
                        this.activity.showRainbow();
                        return;
                    }
                    return;
                }
                // A failed reply shows its description. A null reply falls through to the no-data
                // toast instead.
                CommonUtils.showShortToast(this.activity, response.description);
                return;
            }
            CommonUtils.showNoDataToast((Context) this.activity);
        }
    }
}
