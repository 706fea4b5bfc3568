/*
 * Handles the result of a focus render for EditImageActivity. A null or recycled result shows a
 * short toast and keeps the current image. A usable bitmap becomes the activity's new image, and
 * the previous one is handed on first. Either way, loading is hidden and the activity returns to
 * its main state.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;

import com.cynelia.util.CommonUtils;

final class BitmapReplaceListener implements BitmapCallback {

    final EditImageActivity activity;

    BitmapReplaceListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            CommonUtils.showShortToast(activity.getContext(), "聚焦失败");
        } else {
            // Reads activity.bitmap before the assignment below, so the previous bitmap is passed
            // on; swapping the two lines would pass the new one.
            activity.showBitmapDelayed(activity.bitmap);
            activity.bitmap = bitmap;
        }
        activity.hideLoading();
        activity.resetToMain();
    }
}
