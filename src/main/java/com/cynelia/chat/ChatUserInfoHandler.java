/*
 * Handles the user-info reply for a ChatActivity. If the activity still exists, it hides the
 * loading state. It then either stores the user's mobile and refreshes the mobile views and the
 * message list, or shows one of three error messages.
 */
package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.image.WebResponseListener;

final class ChatUserInfoHandler implements WebResponseListener { 
    final ChatActivity activity;

    ChatUserInfoHandler(final ChatActivity activity) {
        this.activity = activity;
    }

    //获取用户信息
    @Override
    public final void onWebResponse(final BaseResponse baseResponse) {
        // A reply that arrives after the activity is destroyed is dropped without touching any
        // views.
        if (!activity.isDestroyedFlag()) {
            activity.hideLoading();
            if (baseResponse != null) {
                if (baseResponse.succeeded) {
                    UserInfoResponse.UserInfoDetail userInfo = ((UserInfoResponse) baseResponse).userInfoDetail;
                    if (userInfo != null) {
                        // The mobile number is stored in shareUrl before the views and message
                        // list are refreshed.
                        activity.shareUrl = userInfo.getMobile();
                        activity.updateMobileViews();
                        activity.messageAdapter.notifyDataSetChanged();
                    }else {
                        String info = "用户信息出错了(Chat)，给闲物坊客服反馈一下吧~";
                        activity.showError(info);
                    }
                } else {
                    activity.showError(baseResponse.description);
                }
            } else {
                String info2 = "没有获取到数据，网络好像出问题了？";
                activity.showError(info2);
            }
        }
    }
}
