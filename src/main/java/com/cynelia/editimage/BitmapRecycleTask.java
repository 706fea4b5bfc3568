/*
 * Runnable that frees a bitmap's pixel memory when it runs; a null or already recycled bitmap is
 * skipped, so running the task twice is harmless.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;

final class BitmapRecycleTask implements Runnable {

    final EditImageActivity activity;
    private final Bitmap bitmap;

    BitmapRecycleTask(EditImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (bitmap != null && !this.bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
