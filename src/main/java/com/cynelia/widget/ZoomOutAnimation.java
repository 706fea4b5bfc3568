package com.cynelia.widget;

import android.graphics.Matrix;

/**
 * Fades the view out while applying each scale step to the image matrix. When either computed
 * offset goes negative, it stops early and completes the stop.
 */
final class ZoomOutAnimation implements AnimationListener {
  private final int startWidth;
  private final int startHeight;
  private final int targetWidth;
  private final int targetHeight;

  final ZoomAnimImageView view;

  ZoomOutAnimation(ZoomAnimImageView imageView, int startWidth, int startHeight, int targetWidth, int targetHeight) {
    this.view = imageView;
    this.startWidth = startWidth;
    this.startHeight = startHeight;
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
  }

  @Override
  public void onAnimationUpdate(float scale, float alpha) {
    float scaledWidth = startWidth - startHeight * scale;
    float scaledHeight = targetWidth - targetHeight * scale;
    if (scaledWidth >= 0 && scaledHeight >= 0) {
      // alpha arrives as 0 to 1 progress, so 1 - alpha fades from opaque to clear.
      view.setAlpha(1 - alpha);

      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale);
      matrix.postTranslate(scaledWidth / 2, scaledHeight / 2);
      view.setImageMatrix(matrix);
    } else {
      // Removes pending frames before completing, so no further updates are scheduled.
      view.zoomAnimation.stop();
      view.notifyListener();
    }
  }

  @Override
  public void onAnimationEnd() {
    view.notifyListener();
  }
}
