/*
 * Handles the reply to a verification-code send on MobileVerifyActivity: after the destroyed check
 * it hides the popup, then shows the response error or the SMS hint.
 */
package com.cynelia.login;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class MobileVerifyResponseListener implements WebResponseListener {
    final MobileVerifyActivity activity;
    
    MobileVerifyResponseListener(MobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (activity.isDestroyed) {
            return;
        }
        activity.hidePopup();
        // The shared sending flag is cleared before either outcome, so it is reset on success and
        // on failure alike.
        activity.sending = false;
        if (response == null || !response.succeeded) {
            activity.showResponseError(response);
        } else {
            activity.showSmsHint();
        }
    }
}
