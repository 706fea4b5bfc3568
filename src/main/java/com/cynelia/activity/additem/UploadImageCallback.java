/*
 * Handles the reply for one photo upload in a sequential chain started by AddItemFirstActivity. A
 * returned image id is appended to the static sharedPhotoList. Then the next path is uploaded
 * through loadPhotoAt; after the last one, photosLoading is cleared and, if publishing is under
 * way, a com.cynelia.upload_image_finish broadcast is sent.
 */
package com.cynelia.activity.additem;

import android.content.Intent;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.image.WebResponseListener;

import java.util.ArrayList;
import java.util.List;

final class UploadImageCallback implements WebResponseListener {
    final AddItemFirstActivity activity; 
    
    private final int startIndex;
    private final int count;
    private final List paths;

    UploadImageCallback(AddItemFirstActivity activity, int startIndex,
            int count, List paths) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.count = count;
        this.paths = paths;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        // If the activity is gone, the chain stops here and the shared static state is reset.
        if (activity.isDestroyed) {
        	AddItemFirstActivity.photosLoading = false;
            AddItemFirstActivity.sharedPhotoList = null;
            return;
        }

        // A null or failed response adds nothing, but the chain still moves on to the next photo.
        if (response != null && response.succeeded) {
            UploadImageResponse uploadImageResponse = (UploadImageResponse) response;
            String imgId = uploadImageResponse.imageId;
            if (imgId != null) {
                if (AddItemFirstActivity.sharedPhotoList == null) {
                    // Created lazily, with an initial capacity of 4.
                    AddItemFirstActivity.sharedPhotoList = new ArrayList(4);
                }
                AddItemFirstActivity.sharedPhotoList.add(imgId);

                String message = "Upload an image succeed, the image id is:"
                        + imgId;
            }
        }
        // 上传完毕后，在开始上传下一个图片
        int index = startIndex + 1;
        // For example, with count 3, the reply for index 2 gives index 3, which ends the chain.
        if (index < count) {
            activity.loadPhotoAt(paths, index, count);
        } else {
        	AddItemFirstActivity.photosLoading = false;
            if (activity.isPublishing) {
                Intent intent = new Intent(
                        "com.cynelia.upload_image_finish");
                activity.sendBroadcast(intent);
            }
        }
    }
}
