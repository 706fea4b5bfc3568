package com.cynelia.chat;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Web response listener that relays any response, including a null one, directly to
 * ChatWithoutItemActivity.onItemLoadSucceeded without inspecting it.
 */
final class ItemResponseCallbackD implements WebResponseListener {

        final ChatWithoutItemActivity activity;

        ItemResponseCallbackD(ChatWithoutItemActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onWebResponse(BaseResponse response) {
            activity.onItemLoadSucceeded(response);
        }

    }
