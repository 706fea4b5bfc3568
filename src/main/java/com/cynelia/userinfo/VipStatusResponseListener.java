/*
 * Handles the VIP status response for a UserInfoActivity that has not been destroyed. It hides
 * loading first, then opens the VIP center in one of two forms depending on the profile's vip
 * flag, passing the profile only when the user is a VIP.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class VipStatusResponseListener implements WebResponseListener {
    
    final UserInfoActivity activity;
    
    VipStatusResponseListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse rsp) {
        if (!activity.isDestroyedFlag()) {
            activity.hideLoading();
            if (rsp != null && rsp.succeeded) {
                // The cast assumes that a succeeded response is a GetProfileResponse.
                GetProfileResponse grsp = (GetProfileResponse) rsp;
                Profile profileInfo = grsp.profile;
                // A succeeded response with no profile or no vipInfo shows a short data-error
                // toast and opens nothing.
                if (profileInfo != null && profileInfo.vipInfo != null) {
                    if (profileInfo.vipInfo.isVip()) {
                        activity.openVipCenterForVip(profileInfo);
                    } else {
                        activity.openVipCenter();
                    }
                } else {
                    CommonUtils.showShortToast(
                            activity.getContext(), "数据错误");
                }
            } else {
                // Null and failed responses both go here, so showResponseMessage can receive
                // null.
                activity.showResponseMessage(rsp);
            }
        }
    }
}
