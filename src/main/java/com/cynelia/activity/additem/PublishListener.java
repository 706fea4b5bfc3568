/*
 * Handles the buying screen's publish reply: if the screen is still alive, it hides the loading
 * view and clears isPublishing so a retry can start, then closes the screen on success.
 */
package com.cynelia.activity.additem;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * Closes the buying screen once the item is published; a failure unlocks publishing for a retry.
 */
final class PublishListener implements WebResponseListener {
    final AddBuyingActivity activity;

    PublishListener(AddBuyingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (this.activity.isDestroyedFlag()) {
            return;
        }
        this.activity.hideLoading();
        this.activity.isPublishing = false;
        if (response != null && response.succeeded) {
            this.activity.finish();
        } else {
            // With no response at all, the screen's own failure message stands in for a server
            // description.
            CommonUtils.showShortToast(this.activity,
                    response != null ? response.description : this.activity.PUBLISH_FAILED_MSG);
        }
    }
}
