/*
 * Applies a new-message info web response to MainActivity: it hides loading, stores the response
 * as userInfo, applies it, lets the activity decide on a comment entry, and records the sync time.
 */
package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.NewMessageInfo;
import com.cynelia.image.WebResponseListener;

final class UserInfoResponseListener
  implements WebResponseListener
{
  final MainActivity activity;

  UserInfoResponseListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    if (!this.activity.isDestroyed)
    {
      this.activity.hideLoading();
      // Loading is hidden for any response, but a failed or null response changes nothing else.
      if ((response != null) && (response.succeeded))
      {
        this.activity.userInfo = ((NewMessageInfo)response);
        this.activity.applyUserInfo();
        this.activity.maybeShowCommentEntry();
        // lastSyncTime moves only on success, so a failed request keeps the previous sync time.
        this.activity.lastSyncTime = System.currentTimeMillis();
      }
    }
  }
}
