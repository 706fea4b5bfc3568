/*
 * Callback handed to each PostDetailListFragment. onCancel opens the report confirmation, and
 * onDetailLoaded copies a non-null PostDetail into the activity.
 */
package com.cynelia.community.postdetail;

import com.cynelia.community.postdetail.fragment.PostDetailCallback;
import com.cynelia.data.mode.community.PostDetail;

final class PostDetailFragmentListener
    implements PostDetailCallback
{
    final PostDetailActivity activity;

    PostDetailFragmentListener(PostDetailActivity postdetailactivity)
    {
        activity = postdetailactivity;
    }

    @Override
    public final void onCancel()
    {
        activity.reportPost();
    }

    @Override
    public final void onDetailLoaded(PostDetail postdetail)
    {
        // A null detail is ignored, so share and edit code keep the last good postDetail.
        if(postdetail != null)
            activity.postDetail = postdetail;
    }
}
