package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Web response listener that forwards every response, unchecked and possibly null, to
 * ChatActivity.onMessageSendSucceeded.
 */
final class MessageResponseListener implements WebResponseListener {

        final ChatActivity activity;

        MessageResponseListener(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse baseResponse) {
            activity.onMessageSendSucceeded(baseResponse);
        }

    }
