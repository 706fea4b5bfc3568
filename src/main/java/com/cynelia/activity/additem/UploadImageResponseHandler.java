/*
 * Handles one step of a sequential image upload: each reply adds its image id to the shared
 * imageIds list, then either uploads the image at index + 1 or, after the last one, publishes with
 * the ids collected. A failed image is skipped, not retried, and a destroyed activity ends the
 * chain at once. Publishing happens only if at least one id came back; otherwise a toast is shown
 * and the publishing flag is cleared.
 */
package com.cynelia.activity.additem;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

import java.util.List;

final class UploadImageResponseHandler
  implements WebResponseListener
{
  private final List<String> imageIds;
  @SuppressWarnings("rawtypes")
  private final List images;
  private final int index;
  private final int total;
  final AddItemSecondActivity activity;

  @SuppressWarnings("rawtypes")
  UploadImageResponseHandler(AddItemSecondActivity activity, List<String> imageIds, int index, int total, List images)
  {
    this.activity = activity;
    this.imageIds = imageIds;
    this.index = index;
    this.total = total;
    this.images = images;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    if (this.activity.isDestroyedFlag())
      return;
    
    this.activity.hideLoading();
    if ((response != null) && (response.succeeded))
    {
      String imageId = ((UploadImageResponse)response).imageId;
      if (imageId != null)
      {
        imageIds.add(imageId);
        String message = "Upload an image succeed, the image id is:" + imageId;
      }
    }
    // upload the next image, or publish once all images are done
    int next = index + 1;
    // With total 3, the reply for index 2 gives next = 3, which ends the chain and moves on to
    // publishing.
    if (next < total)
    {
      activity.uploadImage(imageIds, images, next, total);
      return;
    }
    if (imageIds.size() > 0)
    {
      activity.publishItem(imageIds);
      return;
    }
    CommonUtils.showShortToast(activity, "上传照片失败，请重试~");
    activity.publishing = false;
  }
}
