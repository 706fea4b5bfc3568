package com.cynelia.login;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class MobileVerifyChangeListener implements WebResponseListener {
    final MobileVerifyChangeActivity activity;
    
    MobileVerifyChangeListener(MobileVerifyChangeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onWebResponse(BaseResponse response) {
        if (activity.isDestroyed) {
            return;
        }
        activity.hidePopup();
        // On success the new number is stored and confirmed. Null or failed responses go to
        // showChangeError.
        if (response != null && response.succeeded) {
            activity.onPhoneChanged();
        } else {
            activity.showChangeError(response);
        }
    }
}
