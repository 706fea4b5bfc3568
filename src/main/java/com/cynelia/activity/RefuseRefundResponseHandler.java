package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Handles the reply to the refuse-refund request. Nothing happens when isDestroyedFlag() returns true.
 */
final class RefuseRefundResponseHandler implements WebResponseListener {
    final RefuseRefundActivity activity;

    RefuseRefundResponseHandler(RefuseRefundActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.image.WebResponseListener
    public final void onWebResponse(BaseResponse response) {
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hidePopup();
            // A null response is treated as a failure, the same as one not marked succeeded. A
            // success reports the refusal to the caller.
            if (response == null || !response.succeeded) {
                this.activity.showResponseMessage(response);
            } else {
                this.activity.isMenuShowing();
            }
        }
    }
}
