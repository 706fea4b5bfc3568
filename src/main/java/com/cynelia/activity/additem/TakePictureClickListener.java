/*
 * Click handler that forwards any click on its view to TakePictureActivity.takePicture().
 */
package com.cynelia.activity.additem;

import android.view.View;

final class TakePictureClickListener implements View.OnClickListener {
    
    final TakePictureActivity activity;

    TakePictureClickListener(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.takePicture();
    }
}
