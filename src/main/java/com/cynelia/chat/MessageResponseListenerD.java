package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Web response listener that relays any response, even null, directly to
 * ChatActivity.onMessageSendSucceeded.
 */
final class MessageResponseListenerD implements WebResponseListener {

        final ChatActivity activity;

        MessageResponseListenerD(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse baseResponse) {
            activity.onMessageSendSucceeded(baseResponse);
        }

    }
