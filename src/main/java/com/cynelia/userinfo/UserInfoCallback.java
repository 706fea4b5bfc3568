/*
 * Handles the user info reply for NewUserInfoActivity. Unless the activity is destroyed, it hides
 * the loading view and then either stores the returned detail and redraws the profile and title,
 * or shows one warning for a null response, a failed response, a missing detail, or an exception
 * while redrawing.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.image.WebResponseListener;

final class UserInfoCallback implements WebResponseListener {
    final NewUserInfoActivity activity;
    /**
     * Passed unchanged to updateProfileViews and read nowhere else in this class.
     */
    private final boolean forceRefresh;

    UserInfoCallback(NewUserInfoActivity activity, boolean forceRefresh) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void onWebResponse(BaseResponse baseResponse) {
        if (!activity.isDestroyedFlag()) {
            activity.hideLoading();
            if (baseResponse != null) {
                if (baseResponse.succeeded) {
                    // The cast sits outside the try, so a succeeded response of any other type
                    // throws ClassCastException here.
                    UserInfoResponse response = (UserInfoResponse) baseResponse;
                    // Assigned before the null check, so a null detail still replaces the one
                    // stored earlier.
                    activity.userDetail = response.userInfoDetail;
                    if (activity.userDetail != null) {
                        try {
                            activity.updateProfileViews(forceRefresh);
                            activity.onInitTitle();
                        } catch (Exception e) {
                            activity.onWarning("出错了，给示例App客服反馈一下吧~");
                            e.printStackTrace();
                        }
                    } else
                        activity.onWarning("用户信息出错了，给示例App客服反馈一下吧~");
                } else
                    activity.onWarning(baseResponse.description);
            } else {
                activity.onWarning("没有获取到数据，网络好像出问题了？");
            }
        }
    }
}
