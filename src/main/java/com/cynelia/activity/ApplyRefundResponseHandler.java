package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Handles the apply-refund reply. Nothing happens when isDestroyedFlag() returns true.
 */
final class ApplyRefundResponseHandler implements WebResponseListener {
    final ApplyRefundActivity activity;

    ApplyRefundResponseHandler(ApplyRefundActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.image.WebResponseListener
    public final void onWebResponse(BaseResponse response) {
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hidePopup();
            // A null response is treated as a failure. A success reports the refund to the caller.
            if (response == null || !response.succeeded) {
                this.activity.showError(response);
            } else {
                this.activity.onRefundSubmitted();
            }
        }
    }
}
