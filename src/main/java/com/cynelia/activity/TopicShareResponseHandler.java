/*
 * Handles the share request's reply on the topic screen. It does nothing once the activity is
 * destroyed; otherwise it hides the loading indicator first.
 */
package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class TopicShareResponseHandler implements WebResponseListener {
    final TopicActivity activity;

    TopicShareResponseHandler(TopicActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.image.WebResponseListener
    public final void onWebResponse(BaseResponse response) {
        if (!this.activity.isDestroyedFlag()) {
            this.activity.hideLoading();
            // A null or failed reply goes to showTopicData, which may therefore receive null.
            // Success only shows a toast saying the share worked.
            if (response == null || !response.succeeded) {
                this.activity.showTopicData(response);
            } else {
                CommonUtils.showShortToast(this.activity.getContext(), "分享成功~");
            }
        }
    }
}
