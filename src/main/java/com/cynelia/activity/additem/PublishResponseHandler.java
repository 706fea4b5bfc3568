/*
 * Handles the server reply to a publish request, doing nothing once the activity is destroyed.
 * Otherwise loading is hidden first; a successful reply passes the new item id to
 * onPublishSuccess, and a failed or missing reply shows a toast and clears the publishing flag so
 * the user can publish again.
 */
package com.cynelia.activity.additem;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.AddItemResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class PublishResponseHandler
  implements WebResponseListener
{
  final AddItemSecondActivity activity;

  PublishResponseHandler(AddItemSecondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    if (this.activity.isDestroyedFlag())
      return;
    
    this.activity.hideLoading();
    if (response != null)
    {
      if (response.succeeded)
      {
        // The cast assumes a successful reply to this request is always an AddItemResponse.
        String id = ((AddItemResponse)response).itemId;
        this.activity.onPublishSuccess(id);
        return;
      }
      CommonUtils.showShortToast(activity, response.description);
      this.activity.publishing = false;
      return;
    }
    CommonUtils.showShortToast(activity, "发布失败，请重试~");
    this.activity.publishing = false;
  }
}
