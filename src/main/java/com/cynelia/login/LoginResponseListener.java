/*
 * Handles the login reply for LoginActivity: nothing happens once the activity is destroyed;
 * otherwise the popup is hidden, null or failed replies go to showError and successful ones to
 * onLoginSuccess.
 */
package com.cynelia.login;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class LoginResponseListener implements WebResponseListener {
    final LoginActivity activity;
    
    LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (activity.isDestroyed) {
            return;
        }
        activity.hidePopup();
        if (response == null || !response.succeeded) {
            activity.showError(response);
        } else {
            activity.onLoginSuccess(response);
        }
    }
}
