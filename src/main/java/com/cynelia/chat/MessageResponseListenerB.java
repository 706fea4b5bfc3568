package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Web response listener that passes each response unchanged, null included, to
 * ChatActivity.onMessageSendSucceeded.
 */
final class MessageResponseListenerB implements WebResponseListener {

        final ChatActivity activity;

        MessageResponseListenerB(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse baseResponse) {
            activity.onMessageSendSucceeded(baseResponse);
        }

    }
