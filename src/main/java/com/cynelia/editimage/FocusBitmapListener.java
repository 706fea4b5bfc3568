/*
 * Receives a rendered bitmap from the image-processing library and forwards it to the fragment's
 * listener. If no listener is set, the bitmap is not forwarded anywhere.
 */
package com.cynelia.editimage;

import android.graphics.Bitmap;

final class FocusBitmapListener implements project.android.imageprocessing.d.c {

    final FocusContentFragment fragment;

    FocusBitmapListener(FocusContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Bitmap bmp) {
        if (fragment.listener != null) {
            fragment.listener.onBitmapLoaded(bmp);
            String msg = "bmp width and height: " + bmp.getWidth() + " : " + bmp.getHeight();
        }
    }
}
