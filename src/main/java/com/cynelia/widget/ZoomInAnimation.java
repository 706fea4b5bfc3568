/*
 * Applies ScaleAnimator frames to a ZoomAnimImageView by scaling a target-sized image around its
 * center, using the frame's curve value as alpha. When the scaled image would be smaller than the
 * view, it stops the view's zoomAnimation and calls centerImage, which the animation's end also
 * calls.
 */
package com.cynelia.widget;

import android.graphics.Matrix;

final class ZoomInAnimation implements AnimationListener {
  private final int targetWidth;
  private final int targetHeight;
  private final int viewWidth;
  private final int viewHeight;

  final ZoomAnimImageView view;

  ZoomInAnimation(ZoomAnimImageView imageView, int targetWidth, int targetHeight, int viewWidth, int viewHeight) {
    this.view = imageView;
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
  }

  @Override
  public void onAnimationUpdate(float scale, float alpha) {
    // Example: with a 100x100 target, a 100x100 view and scale 1.5, the image becomes 150x150, the
    // matrix scales by 1.5, and a shift of -25 on each axis keeps it centered.
    float scaledWidth = targetWidth * scale;
    float scaledHeight = targetHeight * scale;
    float widthDiff = scaledWidth - viewWidth;
    float heightDiff = scaledHeight - viewHeight;
    if (widthDiff >= 0 && heightDiff >= 0) {
      view.setAlpha(alpha);

      Matrix matrix = new Matrix();
      matrix.postScale(scaledWidth / viewWidth, scaledHeight / viewHeight);
      matrix.postTranslate((targetWidth - scaledWidth) / 2, (targetHeight - scaledHeight) / 2);
      view.setImageMatrix(matrix);
    } else {
      view.zoomAnimation.stop();
      view.centerImage();
    }
  }

  @Override
  public void onAnimationEnd() {
    view.centerImage();
  }
}
