/*
 * Web response callback for a CapitalAccountActivity: if the activity is still alive it hides the
 * popup, then passes a succeeded response to onBalanceLoaded and a null or failed one to
 * onWithdrawDone.
 */
package com.cynelia.capital;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class CapitalAccountBindResponseListener implements WebResponseListener {

    final CapitalAccountActivity activity;

    CapitalAccountBindResponseListener(CapitalAccountActivity activityParam) {
        activity = activityParam;
    }

    @Override
    public final void onWebResponse(BaseResponse result) {
        // All UI work is skipped once the activity is destroyed, because the response can arrive
        // after the screen is gone.
        if (!activity.isDestroyed) {
            activity.hidePopup();
            if (result != null && result.succeeded) {
                activity.onBalanceLoaded(result);
            } else {
                activity.onWithdrawDone(result);
            }
        }
    }

}
