/*
 * Handles the user-info response for ChatWithoutItemActivity. A destroyed activity ignores the
 * response entirely. Otherwise loading is hidden and the result takes one of four paths. A success
 * with details stores the mobile number, then refreshes the bottom layout and the chat list. A
 * success without details, a failure and a null response each call onInfoError.
 */
package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.image.WebResponseListener;

final class UserInfoResponseCallback implements WebResponseListener {

        final ChatWithoutItemActivity activity;

        UserInfoResponseCallback(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse baseResponse) {

            // The activity is destroyed.
            if (activity.isDestroyedFlag()) {
                return;
            }

            // Loading is hidden before the result is checked, so every path below starts with the
            // loading state cleared.
            activity.hideLoading();
            if (baseResponse != null) {
                if (baseResponse.succeeded) {
                    // The cast relies on successful responses here being UserInfoResponse
                    // instances; any other type would throw ClassCastException.
                    UserInfoResponse response = (UserInfoResponse) baseResponse;
                    UserInfoResponse.UserInfoDetail userInfoDetail = response.userInfoDetail;
                    if (userInfoDetail != null) {
                        activity.phoneNumber = userInfoDetail.getMobile();
                        activity.updateBottomLayout();
                        activity.chatAdapter.notifyDataSetChanged();
                    } else {
                        activity.onInfoError("用户信息出错了(Chat)，给好物集客服反馈一下吧~");
                    }

                } else {
                    // On failure, the response's own description is shown as the error text.
                    activity.onInfoError(baseResponse.description);
                }

            } else {
                activity.onInfoError("没有获取到数据，网络好像出问题了？");

            }

        }

    }
