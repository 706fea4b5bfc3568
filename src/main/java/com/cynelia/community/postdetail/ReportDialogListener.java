/*
 * Buttons of the confirmation opened by reportPost: the left one only dismisses, and the right one
 * dismisses and calls deletePost, which sends the report request.
 */
package com.cynelia.community.postdetail;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class ReportDialogListener
    implements ButtonListener
{
    final PostDetailActivity activity;

    ReportDialogListener(PostDetailActivity postdetailactivity)
    {
        activity = postdetailactivity;
    }

    @Override
    public final void onLeftClick(Dialog dialog)
    {
        dialog.dismiss();
    }

    @Override
    public final void onRightClick(Dialog dialog)
    {
        dialog.dismiss();
        activity.deletePost();
    }
}
