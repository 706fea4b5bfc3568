/*
 * Handles the profile reply used to open the VIP center. Unless the activity is destroyed, it
 * hides loading, then opens the VIP page for a VIP, the non-VIP page otherwise, shows a toast when
 * profile or vipInfo is null, and passes a null or failed response to showResult.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class VipInfoCallback implements WebResponseListener {
    final NewUserInfoActivity activity;

    VipInfoCallback(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse baseResponse) {
        if (!activity.isDestroyedFlag()) {
            activity.hideLoading();
            if (baseResponse != null && baseResponse.succeeded) {
                // A succeeded response is cast to GetProfileResponse without a type check.
                Profile profile = ((GetProfileResponse) baseResponse).profile;
                if (profile != null && profile.vipInfo != null) {
                    if (profile.vipInfo.isVip()) {
                        activity.openVipCenter(profile);
                    } else {
                        activity.openVipCenterNotVip();
                    }
                } else {
                    CommonUtils.showShortToast(activity.getContext(), "数据错误");
                }
            } else {
                this.activity.showResult(baseResponse);
            }
        }
    }
}
