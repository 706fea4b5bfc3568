package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Web response listener that forwards each response to ChatWithoutItemActivity.onItemLoadSucceeded
 * without checking it, even when the response is null.
 */
final class ItemResponseCallbackB implements WebResponseListener {

        final ChatWithoutItemActivity activity;

        ItemResponseCallbackB(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse response) {
            activity.onItemLoadSucceeded(response);
        }

    }
