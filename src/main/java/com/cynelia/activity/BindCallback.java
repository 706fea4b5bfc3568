package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * Handles the reply to the settings screen's bind request: it clears the in-progress flag and,
 * on success, signs the user out.
 */
final class BindCallback implements WebResponseListener {
    final SettingsActivity activity;

    BindCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        this.activity.bindInProgress = false;
        if (!this.activity.isDestroyed) {
            this.activity.hidePopup();
            if (response == null) {
                CommonUtils.showNoNetworkToast(this.activity);
            } else if (response.succeeded) {
                this.activity.logout();
            } else {
                this.activity.showMessage(response.description);
            }
        }
    }
}
