/*
 * Handles the profile request's response for VipCenterForVipActivity. While the activity is alive,
 * a usable profile goes to applyProfile and every other outcome becomes a toast.
 */
package com.cynelia.vip;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class VipCenterProfileCallback implements WebResponseListener {
    final VipCenterForVipActivity activity;

    VipCenterProfileCallback(VipCenterForVipActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        // A response that arrives after the activity is destroyed is dropped before it touches the
        // activity's views or popup.
        if (activity.isDestroyed) {
            return;
        }

        activity.hidePopup();

        if (response != null) {
            if (response.succeeded) {
                // The cast assumes that a successful response to this request is a
                // GetProfileResponse.
                GetProfileResponse pResponse = (GetProfileResponse) response;
                Profile profile = pResponse.profile;

                if (profile != null) {
                    activity.applyProfile(profile);
                } else {
                    CommonUtils.showShortToast(activity, "会员中心--PF数据异常");
                }
            } else {
                CommonUtils.showShortToast(activity, response.description);
            }
        } else {
            // A null response gets the generic no-data toast.
            CommonUtils.showNoDataToast((Context) activity);
        }
    }
}
