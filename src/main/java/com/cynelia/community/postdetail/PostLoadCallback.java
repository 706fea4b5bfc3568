/*
 * Receives the post-detail reply requested by onCreate and reloadPost. It drops the reply if the
 * activity is destroyed, hides the spinner, then routes success to onPostLoaded and anything else,
 * including null, to onPostLoadFailed.
 */
package com.cynelia.community.postdetail;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class PostLoadCallback implements WebResponseListener
{
    final PostDetailActivity activity;

    PostLoadCallback(PostDetailActivity postdetailactivity)
    {
        activity = postdetailactivity;
    }

    @Override
    public final void onWebResponse(BaseResponse baseresponse)
    {
        if(activity.isDestroyedFlag())
            return;
        activity.hideLoading();
        if(baseresponse != null && baseresponse.succeeded)
            activity.onPostLoaded(baseresponse);
        else
            activity.onPostLoadFailed(baseresponse);
    }
}
