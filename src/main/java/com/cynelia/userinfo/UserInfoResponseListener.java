/*
 * Applies a user info response to a UserInfoActivity unless the activity has been destroyed.
 * Loading is hidden first. A successful response that carries a detail is stored on the activity
 * and filled into the screen. Every other outcome becomes a message passed to onTextEntered.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Represents the listener to get the user info response.
 * 
 */
final class UserInfoResponseListener implements WebResponseListener {
    
    final UserInfoActivity activity;
    
    UserInfoResponseListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse rsp) {
        if (!activity.isDestroyedFlag()) {
            activity.hideLoading();
            if (rsp != null) {
                if (rsp.succeeded) {
                    // The cast assumes that a succeeded response is a UserInfoResponse; any other
                    // subtype would throw ClassCastException here.
                    UserInfoResponse userInfoRsp = (UserInfoResponse) rsp;
                    activity.userDetail = userInfoRsp.userInfoDetail;
                    if (activity.userDetail != null) {
                        // Any exception thrown while filling the screen is caught and shown as a
                        // generic message, so it does not escape the callback.
                        try {
                            activity.fillUserInfo();
                        } catch (Exception e) {
                            activity.onTextEntered("出错了，给好物集客服反馈一下吧~");
                        }
                    } else {
                        activity.onTextEntered("用户信息出错了，给好物集客服反馈一下吧~");
                    }
                } else {
                    activity.onTextEntered(rsp.description);
                }
            } else {
                activity.onTextEntered("没有获取到数据，网络好像出问题了？");
            }
        }
    }
}
