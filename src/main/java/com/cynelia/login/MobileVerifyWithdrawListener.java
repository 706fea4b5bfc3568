/*
 * Routes the withdrawal reply back to MobileVerifyWithdrawMoneyActivity: nothing happens once it
 * is destroyed; otherwise the popup is hidden, null or failed replies go to handleError and
 * successful ones to handleSuccess.
 */
package com.cynelia.login;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class MobileVerifyWithdrawListener implements WebResponseListener
{
    final MobileVerifyWithdrawMoneyActivity activity;

    MobileVerifyWithdrawListener(MobileVerifyWithdrawMoneyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response)
    {
        if (activity.isDestroyed)
        {
            return;
        }
        activity.hidePopup();
        if ((response == null) || (!response.succeeded))
        {
            activity.handleError(response);
        }
        else
        {
            activity.handleSuccess(response);
        }
    }
}
