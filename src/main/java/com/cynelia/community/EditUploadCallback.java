/*
 * Steps through the edit screen's image uploads one at a time. Each successful reply that carries
 * an id stores that id on its ImageData; then the next upload starts or, after the last,
 * onUploadsFinished runs. A failed upload leaves that image's id unchanged and does not stop the
 * chain, and nothing continues once the activity is destroyed.
 */
package com.cynelia.community;

import com.cynelia.camera.ImageData;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.UploadCommunityImageResponse;
import com.cynelia.image.WebResponseListener;

import java.util.List;

final class EditUploadCallback implements WebResponseListener {
    
    final EditPostActivity activity;
    
    private final ImageData imageData;
    
    private final int index;
    
    private final int total;
    
    private final List images;
    
    EditUploadCallback(EditPostActivity activity, ImageData imageData, int index, int total, List images) {
        this.activity = activity;
        this.imageData = imageData;
        this.index = index;
        this.total = total;
        this.images = images;
    }
    
    @Override
    public final void onWebResponse(BaseResponse response) {
        if (!activity.isDestroyed) {
            if (response != null && response.succeeded) {
                UploadCommunityImageResponse r = (UploadCommunityImageResponse)response;
                if (r.imageId != null) {
                    imageData.imageId = r.imageId;
                }
            }
            // The index counts from zero, so with total 3 the callback for index 2 computes 3,
            // which ends the chain instead of uploading again.
            int newIndex = index + 1;
            if (newIndex < total) {
                activity.uploadImages(images, newIndex, total);
            } else {
                activity.onUploadsFinished();
            }
        }
    }
}
