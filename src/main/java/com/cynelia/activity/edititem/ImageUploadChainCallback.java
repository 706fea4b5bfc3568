/*
 * Uploads the selling activity's images one at a time: each callback handles one upload result and
 * then starts the upload at the next position through uploadImages, so the list is walked in order
 * up to total. A successful result writes the returned id into its ImageData, while a failed one
 * leaves that id unchanged and the chain still continues. After the last upload the uploading flag
 * is cleared. If a submit was waiting, the item is saved with the pending values when
 * hasUploadedImage is true; otherwise submitting is cleared and a toast is shown.
 */
package com.cynelia.activity.edititem;

import com.cynelia.camera.ImageData;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

import java.util.List;

final class ImageUploadChainCallback
  implements WebResponseListener
{
  final EditSellingItemActivity activity;
  private final ImageData image;
  private final List<ImageData> images;
  private final int position;
  private final int total;

  ImageUploadChainCallback(EditSellingItemActivity activity, ImageData image, int position, int total, List<ImageData> images)
  {
    this.activity = activity;
    this.image = image;
    this.position = position;
    this.total = total;
    this.images = images;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    if (!this.activity.isDestroyedFlag())
    {
      if ((response != null) && (response.succeeded))
      {
        String imageId = ((UploadImageResponse)response).imageId;
        if (imageId != null)
          this.image.imageId = imageId;
      }
      // upload the next image; once all are done, save if a submit was waiting
      int next = 1 + this.position;
      // With total 3, the callbacks for positions 0 and 1 start the next upload, and the callback
      // for position 2 computes next as 3 and goes on to finish.
      if (next < this.total)
      {
        this.activity.uploadImages(this.images, next, this.total);
      }
      else
      {
        EditSellingItemActivity.resetUploadingImages(this.activity, false);
        if (this.activity.pendingSubmit)
        {
          if (this.activity.hasUploadedImage())
          {
            this.activity.saveItem(this.activity.pendingName, this.activity.pendingPrice, this.activity.pendingValidDays, this.activity.pendingCondition, this.activity.pendingShipping, this.activity.pendingSwap, this.activity.pendingFlag);
          }
          else
          {
            EditSellingItemActivity.resetSubmitting(this.activity, false);
            this.activity.hideLoading();
            CommonUtils.showShortToast(this.activity.getContext(), "上传图片失败，请重试~");
          }
          // The pending flag is cleared after both the save and the failure branch, so the waiting
          // submit is handled once.
          EditSellingItemActivity.resetPendingSubmit(this.activity, false);
        }
      }
    }
  }
}
