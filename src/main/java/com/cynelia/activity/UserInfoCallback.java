package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Stores the user detail for the settings screen and redraws the bound states from it; loading
 * tells whether the spinner was shown for this request.
 */
final class UserInfoCallback implements WebResponseListener {
    final SettingsActivity activity;
    private final boolean loading;

    UserInfoCallback(SettingsActivity activity, boolean loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public final void onWebResponse(BaseResponse baseResponse) {
        if (!this.activity.isDestroyed) {
            if (loading) {
                this.activity.hidePopup();
            }
            if (baseResponse == null) {
                this.activity.showMessage("没有获取到数据，网络好像出问题了？");
            } else if (baseResponse.succeeded) {
                this.activity.userDetail = ((UserInfoResponse) baseResponse).userInfoDetail;
                this.activity.refreshSinaState();
                this.activity.refreshQzoneState();
                this.activity.refreshRenrenState();
            } else {
                this.activity.showMessage(baseResponse.description);
            }
        }
    }
}
