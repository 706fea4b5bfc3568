/*
 * Handles the server reply to a share request. Unless the activity is destroyed, it hides the
 * loading view, then passes a null or failed response to showResultError and shows a success toast
 * otherwise.
 */
package com.cynelia.userinfo;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class ShareResponseCallback implements WebResponseListener {
    final NewUserInfoActivity activity;

    ShareResponseCallback(NewUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse baseResponse) {
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hideLoading();
            if (baseResponse == null || !baseResponse.succeeded) {
                this.activity.showResultError(baseResponse);
            } else {
                CommonUtils.showShortToast(this.activity.getContext(), "分享成功~");
            }
        }
    }
}
