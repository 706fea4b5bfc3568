package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Web response listener that hands every response, unchecked and possibly null, straight to
 * ChatWithoutItemActivity.onItemLoadSucceeded.
 */
final class ItemResponseCallbackC implements WebResponseListener {

        final ChatWithoutItemActivity activity;

        ItemResponseCallbackC(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse response) {
            activity.onItemLoadSucceeded(response);
        }

    }
