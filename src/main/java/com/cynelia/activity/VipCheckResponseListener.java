/*
 * Handles a profile web response for MainActivity to decide whether the user may add an item. If
 * the VIP info allows it, the item list opens through the throttled opener; otherwise the
 * trade-limit dialog appears. A missing profile or VIP info shows a data-error toast, and a failed
 * or null response goes to showResponseToast.
 */
package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.GetProfileResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.VipDialogHelper;

final class VipCheckResponseListener
  implements WebResponseListener
{
  final MainActivity activity;

  VipCheckResponseListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    // A destroyed activity gets no dialogs or toasts, and its loading indicator is not touched.
    if (!this.activity.isDestroyed)
    {
      this.activity.hideLoading();
      if ((response != null) && (response.succeeded))
      {
        Profile profile = ((GetProfileResponse)response).profile;
        // Both profile and vipInfo must be present before canIAddItem can be asked.
        if ((profile != null) && (profile.vipInfo != null))
        {
          if (profile.vipInfo.canIAddItem())
            this.activity.openItemListThrottled();
          else
            VipDialogHelper.showTradeLimitDialog(this.activity.getActivity());
        }
        else
        {
          CommonUtils.showShortToast(this.activity.getActivity(), "数据错误");
        }
      }
      else
      {
        // Failed and null responses both reach showResponseToast.
        this.activity.showResponseToast(response);
      }
    }
  }
}
