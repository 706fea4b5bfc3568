package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Web response listener that hands whatever response arrives straight to
 * ChatActivity.onMessageSendSucceeded without any check.
 */
final class MessageResponseListenerC implements WebResponseListener {

        final ChatActivity activity;

        MessageResponseListenerC(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse baseResponse) {
            activity.onMessageSendSucceeded(baseResponse);
        }

    }
