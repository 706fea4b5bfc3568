/*
 * Handles the reply to the publish request: if the activity still exists, the progress indicator
 * is hidden, a non-null reply flagged succeeded goes to onPublished, and anything else, null
 * included, goes to showPublishError.
 */
package com.cynelia.community;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class AddPostResponseCallback implements WebResponseListener {
    
    final AddPostActivity activity;
    
    AddPostResponseCallback(AddPostActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onWebResponse(BaseResponse response) {
        if (!activity.isDestroyed) {
            activity.hideProgress2();
            if (response != null && response.succeeded) {
                activity.onPublished(response);
            } else {
                activity.showPublishError(response);
            }
        }
    }
}
