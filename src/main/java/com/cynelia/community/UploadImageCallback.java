/*
 * Carries the add-post screen's image uploads one at a time. Each successful reply with a non-null
 * id writes that id into the matching ImageData; then either the next image's upload starts or,
 * after the last, onImagesUploaded runs. A failed upload does not stop the chain and only leaves
 * that image without a new id. Nothing more happens once the activity is destroyed.
 */
package com.cynelia.community;

import com.cynelia.camera.ImageData;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.UploadCommunityImageResponse;
import com.cynelia.image.WebResponseListener;

import java.util.List;

final class UploadImageCallback implements WebResponseListener {
    
    final AddPostActivity activity;
    
    private final ImageData imageData;
    
    private final int index;
    
    private final int total;
    
    private final List images;
    
    UploadImageCallback(AddPostActivity activity, ImageData imageData, int index, int total, List images) {
        this.activity = activity;
        this.imageData = imageData;
        this.index = index;
        this.total = total;
        this.images = images;
    }
    
    @Override
    public final void onWebResponse(BaseResponse baseResponse) {
        if (!activity.isDestroyed) {
            if (baseResponse != null && baseResponse.succeeded) {
                UploadCommunityImageResponse r = (UploadCommunityImageResponse)baseResponse;
                if (r.imageId != null) {
                    imageData.imageId = r.imageId;
                    String msg = "Upload an image succeed, the image id is:" + r.imageId;
                }
            }
            // With total 1, the first reply yields 1, so onImagesUploaded runs at once.
            int newIndex = index + 1;
            if (newIndex < total) {
                activity.uploadImages(images, newIndex, total);
            } else {
                activity.onImagesUploaded();
            }
        }
    }
}
