/*
 * Handles the item-detail response for the selling edit activity and skips it once the activity is
 * destroyed. It hides the loading indicator, then either stores the detail and its description and
 * calls populateItem, or hands a message to showToastThenFinish. That message is the server's
 * description for an unsuccessful response, or a fixed string when the response or its detail is
 * null. Unlike the buying variant, every failure path here calls showToastThenFinish.
 */
package com.cynelia.activity.edititem;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.image.WebResponseListener;

final class SellingDetailCallback
  implements WebResponseListener
{
  final EditSellingItemActivity activity;

  SellingDetailCallback(EditSellingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    if (!this.activity.isDestroyedFlag())
    {
      this.activity.hideLoading();
      if (response != null)
      {
        if (response.succeeded)
        {
          ItemDetail itemDetail = ((ItemDetailResponse)response).itemDetail;
          if (itemDetail != null)
          {
            this.activity.itemDetail = itemDetail;
            this.activity.description = this.activity.itemDetail.itemDescription;
            this.activity.populateItem();
          }
          else
          {
            EditSellingItemActivity.showToastThenFinish(this.activity, "002编辑出售失败，请联系好物集客服");
          }
        }
        else
        {
          EditSellingItemActivity.showToastThenFinish(this.activity, response.description);
        }
      }
      else
        EditSellingItemActivity.showToastThenFinish(this.activity, "没有获取到数据，网络好像出问题了？");
    }
  }
}
