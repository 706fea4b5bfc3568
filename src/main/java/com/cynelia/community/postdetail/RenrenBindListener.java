/*
 * bindRenren sets this as snsBindHelper.shareListener. onBound re-runs bindRenren only when a user
 * id now exists, and that call submits the share.
 */
package com.cynelia.community.postdetail;

import com.cynelia.data.LoginSuccessListener;

final class RenrenBindListener
    implements LoginSuccessListener
{
    final PostDetailActivity activity;

    RenrenBindListener(PostDetailActivity postdetailactivity)
    {
        activity = postdetailactivity;
    }

    @Override
    public final void onBound()
    {
        if(PostDetailActivity.isRenrenBound())
            activity.bindRenren();
    }
}
