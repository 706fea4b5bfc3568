/*
 * Handles the reply to submitInsurance for AddAssuranceActivity. It remembers which insurance type
 * was sent so the success message can match it.
 */
package com.cynelia.assurance;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.InsuranceType;
import com.cynelia.image.WebResponseListener;

final class AssuranceResponseCallback implements WebResponseListener {

    final AddAssuranceActivity activity;

    private final InsuranceType type;
    AssuranceResponseCallback(AddAssuranceActivity activity, InsuranceType type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        // Once the activity is flagged destroyed, nothing is touched, not even the loading
        // indicator.
        if (activity.isDestroyedFlag()) {
            return;
        }
        activity.hideLoading();
        // Success needs a non-null response with succeeded set. Otherwise the response's
        // description or a no-data toast is shown, and the screen stays open.
        if (response != null && response.succeeded) {
            activity.showInsuranceResult(type);
        } else {
            activity.showResponseMessage(response);
        }
    }
}
