/*
 * Click listener set on the owner overlay's root by onPostLoaded and the owner setup methods, so
 * tapping it hides it.
 */
package com.cynelia.community.postdetail;

import android.view.View;

final class OverlayTapListener
    implements android.view.View.OnClickListener
{
    final PostDetailActivity activity;

    OverlayTapListener(PostDetailActivity postdetailactivity)
    {
        activity = postdetailactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.hideOverlay();
    }
}
