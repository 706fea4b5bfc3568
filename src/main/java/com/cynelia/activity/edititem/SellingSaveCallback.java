/*
 * Handles the save response for the selling edit activity and ignores it once the activity is
 * destroyed. It clears the submitting flag and hides loading whatever the outcome. Success shows a
 * toast, calls finishWithResultStatic and then TakeMultiPictureForEditActivity.initAnimViews.
 * Failure shows the server's description, and a null response shows the shared no-data toast.
 */
package com.cynelia.activity.edititem;

import android.content.Context;

import com.cynelia.camera.TakeMultiPictureForEditActivity;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class SellingSaveCallback
  implements WebResponseListener
{
  final EditSellingItemActivity activity;

  SellingSaveCallback(EditSellingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    if (!this.activity.isDestroyedFlag())
    {
      EditSellingItemActivity.resetSubmitting(this.activity, false);
      this.activity.hideLoading();
      if (response != null)
      {
        if (response.succeeded)
        {
          CommonUtils.showShortToast(this.activity, "修改成功");
          EditSellingItemActivity.finishWithResultStatic(this.activity);
          TakeMultiPictureForEditActivity.initAnimViews();
        }
        else
        {
          CommonUtils.showShortToast(this.activity, response.description);
        }
      }
      else
        CommonUtils.showNoDataToast((Context)this.activity);
    }
  }
}
