package com.cynelia.activity.additem;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * Once the photo is uploaded, publishes the buying item with the values publish() parked in the
 * pending fields. A failed upload unlocks publishing again.
 */
final class PhotoUploadListener implements WebResponseListener {
    final AddBuyingActivity activity;

    PhotoUploadListener(AddBuyingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        if (this.activity.isDestroyedFlag()) {
            return;
        }
        if (response != null && response.succeeded) {
            this.activity.imageUrl = ((UploadImageResponse) response).imageId;
            this.activity.publishItem(this.activity.pendingTitle, this.activity.pendingPrice,
                    this.activity.pendingDays);
        } else {
            this.activity.hideLoading();
            this.activity.isPublishing = false;
            CommonUtils.showShortToast(this.activity,
                    response != null ? response.description : this.activity.PUBLISH_FAILED_MSG);
        }
    }
}
