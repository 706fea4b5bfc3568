/*
 * Handles the photo upload result for the buying edit activity and ignores it once the activity is
 * destroyed. On success with an image id, the id is stored as photoUrl and publish is called with
 * the edited name, price and days held on the activity. Every other outcome clears the submitting
 * flag and shows a toast, while success leaves the flag set because publishing continues.
 */
package com.cynelia.activity.edititem;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.UploadImageResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class ImageUploadCallback
  implements WebResponseListener
{
  final EditBuyingItemActivity activity;

  ImageUploadCallback(EditBuyingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    if (!this.activity.isDestroyedFlag())
    {
      this.activity.hideLoading();
      if ((response != null) && (response.succeeded))
      {
        String imageId = ((UploadImageResponse)response).imageId;
        if (imageId != null)
        {
          this.activity.photoUrl = imageId;
          this.activity.publish(this.activity.editedName, this.activity.editedPrice, this.activity.editedDays);
        }
        else
        {
          this.activity.submitting = false;
          CommonUtils.showShortToast(this.activity.getContext(), "上传图片失败，请重试~");
        }
      }
      else if (response != null)
      {
        this.activity.submitting = false;
        // An unsuccessful response shows the server's description, and a null response gets a
        // fixed network message.
        CommonUtils.showShortToast(this.activity.getContext(), response.description);
      }
      else
      {
        this.activity.submitting = false;
        CommonUtils.showShortToast(this.activity.getContext(), "上传图片失败，请检查网络配置~");
      }
    }
  }
}
