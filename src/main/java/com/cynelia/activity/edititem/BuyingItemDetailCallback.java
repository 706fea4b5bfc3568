/*
 * Handles the item-detail web response for the buying edit activity and does nothing once the
 * activity reports itself destroyed. Otherwise it hides the loading indicator first. It then
 * either stores the returned detail and its description on the activity and calls showItemDetail,
 * or passes an error message to onTextEntered. That message is a fixed string for a null response
 * or a missing detail, and the server's description for an unsuccessful response.
 */
package com.cynelia.activity.edititem;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.image.WebResponseListener;

final class BuyingItemDetailCallback
  implements WebResponseListener
{
  final EditBuyingItemActivity activity;

  BuyingItemDetailCallback(EditBuyingItemActivity activity)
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
            this.activity.showItemDetail();
          }
          else
          {
            this.activity.onTextEntered("002编辑求购失败，请联系好物集客服");
          }
        }
        else
        {
          this.activity.onTextEntered(response.description);
        }
      }
      else
        this.activity.onTextEntered("没有获取到数据，网络好像出问题了？");
    }
  }
}
