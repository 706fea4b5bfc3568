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
        // On success only the code input is cleared. Null or failed responses go to handleError.
        if (response != null && response.succeeded) {
            activity.clearCode();
        } else {
            activity.showChangeError(response);
        }
    }
}
