/*
 * Handles the server reply to a password change for ChangePasswordActivity: it does nothing once
 * the activity is destroyed, otherwise hides the popup, then finishes on success or shows the
 * result.
 */
package com.cynelia.login;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class ChangePasswordListener implements WebResponseListener {
    final ChangePasswordActivity activity;
    
    ChangePasswordListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (activity.isDestroyed) {
            return;
        }
        activity.hidePopup();
        // A null reply counts as failure, so showResult must accept null.
        if (response != null && response.succeeded) {
            activity.finishWithSuccess();
        } else {
            activity.showResult(response);
        }
    }
}
