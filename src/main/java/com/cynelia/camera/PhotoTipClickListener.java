/*
 * Opens the photo tip dialog layout, in the activity's context, on each click of the attached
 * view.
 */
package com.cynelia.camera;

import android.view.View;

import com.cynelia.R;
import com.cynelia.util.DialogUtil;

final class PhotoTipClickListener implements View.OnClickListener {
    final TakeMultiPictureActivity activity;

    PhotoTipClickListener(TakeMultiPictureActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        DialogUtil.showDialog(activity.getContext(), R.layout.layout_photo_tip_click_listener);
    }
}
