package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.VipDialogHelper;

/**
 * Handles a profile response for NearbyDealActivity: nothing happens once the activity is
 * destroyed; otherwise loading is hidden and the outcome picks the next step, a failed response
 * going to showDealDetail, a profile with VIP info being gated on canIAddItem, and anything else
 * ending in a short toast.
 */
final class NearbyResponseListener implements WebResponseListener {
    final NearbyDealActivity activity;

    NearbyResponseListener(NearbyDealActivity nearbydealactivity)
    {
        activity = nearbydealactivity;
    }

    @Override
    public final void onWebResponse(BaseResponse baseresponse)
    {
        // Checked first so no step, not only hideLoading, runs after onDestroy.
        if(!activity.isDestroyed)
        {
            activity.hideLoading();
            if(baseresponse == null || !baseresponse.succeeded)
            {
                // A null response also reaches showDealDetail, so it must accept null.
                activity.showDealDetail(baseresponse);
                return;
            }
            Profile profile = ((GetProfileResponse)baseresponse).profile;
            if(profile != null && profile.vipInfo != null)
            {
                // A permitted VIP goes on to startLogin; otherwise the trade-limit dialog is
                // shown.
                if(profile.vipInfo.canIAddItem())
                    activity.startLogin();
                else
                    VipDialogHelper.showTradeLimitDialog(activity.getContext());
            } else
            {
                CommonUtils.showShortToast(activity.getContext(), "\u6570\u636e\u9519\u8bef");
                return;
            }
        }
    }
}
