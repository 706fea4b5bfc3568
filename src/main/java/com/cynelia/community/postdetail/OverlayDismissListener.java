/*
 * Click listener that showOtherOverlay sets on the non-owner overlay's root, so a tap anywhere on
 * it calls hideOverlay.
 */
package com.cynelia.community.postdetail;

import android.view.View;

final class OverlayDismissListener
    implements android.view.View.OnClickListener
{
    final PostDetailActivity activity;

    OverlayDismissListener(PostDetailActivity postdetailactivity)
    {
        activity = postdetailactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.hideOverlay();
    }
}
