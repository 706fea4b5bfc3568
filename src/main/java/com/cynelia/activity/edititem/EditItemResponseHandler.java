/*
 * Handles the server reply to an item edit. Unless the activity is destroyed, it clears the
 * submitting flag and hides loading before reading the reply, so a new submit is allowed whatever
 * the outcome. Success shows a toast and finishes with a result; failure shows the reply's
 * description, and a null reply shows the no-data toast.
 */
package com.cynelia.activity.edititem;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class EditItemResponseHandler
  implements WebResponseListener
{
  final EditBuyingItemActivity activity;

  EditItemResponseHandler(EditBuyingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    if (this.activity.isDestroyedFlag())
      return;
    
    this.activity.submitting = false;
    this.activity.hideLoading();
    if (response != null)
    {
      if (response.succeeded)
      {
        CommonUtils.showShortToast(this.activity, "修改成功");
        this.activity.finishWithResult();
        return;
      }
      CommonUtils.showShortToast(this.activity, response.description);
      return;
    }
    CommonUtils.showNoDataToast((Context) this.activity);
  }
}
