/*
 * Handles the reply to the edit save request: if the activity still exists, the progress indicator
 * is hidden, a successful non-null reply finishes editing, and anything else, null included, goes
 * to handleResponse.
 */
package com.cynelia.community;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class EditPostResponseCallback implements WebResponseListener {
    
    final EditPostActivity activity;
    
    EditPostResponseCallback(EditPostActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onWebResponse(BaseResponse response) {
        if (!activity.isDestroyed) {
            activity.hideProgress3();
            if (response != null && response.succeeded) {
                activity.finishEdit();
            } else {
                activity.handleResponse(response);
            }
        }
    }
}
