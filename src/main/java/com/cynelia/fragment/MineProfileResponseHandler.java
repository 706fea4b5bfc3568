/*
 * Handles the profile web response for MineFragment. It first hides the loading indicator when
 * asked to. It then passes the returned Profile to updateProfile, or shows a toast for a null
 * response, a missing profile or a failed request.
 */
package com.cynelia.fragment;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * 用户资料响应处理器
 */
final class MineProfileResponseHandler implements WebResponseListener {
    
    /**
     * Set per request; when true, the loading indicator is hidden before the response is examined.
     */
    private final boolean refreshOnResponse;
    final MineFragment fragment;
    
    MineProfileResponseHandler(MineFragment fragment, boolean shouldRefresh) {
        this.fragment = fragment;
        this.refreshOnResponse = shouldRefresh;
    }
    
    @Override
    public final void onWebResponse(BaseResponse response) {
        if (refreshOnResponse) {
            fragment.hideLoading();
        }
        
        if (response == null) {
            // Each toast branch first checks isActivityFinished, so no toast is shown on an
            // activity that has finished.
            if (!fragment.isActivityFinished()) {
                CommonUtils.showNoDataToast((Context) fragment.activity);
            }
        } else if (response.succeeded) {
            Profile profile = ((GetProfileResponse) response).profile;
            if (profile != null) {
                fragment.updateProfile(profile);
            } else if (!fragment.isActivityFinished()) {
                CommonUtils.showShortToast(fragment.activity, "设置--PF数据异常");
            }
        } else if (!fragment.isActivityFinished()) {
            CommonUtils.showShortToast(fragment.activity, response.description);
        }
    }
}
