package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Web response listener that passes whatever response arrives, null included, unchanged to
 * ChatWithoutItemActivity.onItemLoadSucceeded.
 */
final class ItemResponseCallback implements WebResponseListener {

        final ChatWithoutItemActivity activity;

        ItemResponseCallback(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse response) {
            activity.onItemLoadSucceeded(response);
        }

    }
