/*
 * Applies ScaleAnimator frames to a ZoomAnimImageView by scaling the image uniformly, centering it
 * in the view, and fading it out as the curve rises. If the scaled image would exceed the view, it
 * stops the view's zoomAnimation. Both that case and the animation's end call notifyListener.
 */
package com.cynelia.widget;

import android.graphics.Matrix;

final class ZoomOutAnimation implements AnimationListener {
  private final int viewWidth;
  private final int imageWidth;
  private final int viewHeight;
  private final int imageHeight;

  final ZoomAnimImageView view;

  ZoomOutAnimation(ZoomAnimImageView imageView, int viewWidth, int imageWidth, int viewHeight, int imageHeight) {
    this.view = imageView;
    this.viewWidth = viewWidth;
    this.imageWidth = imageWidth;
    this.viewHeight = viewHeight;
    this.imageHeight = imageHeight;
  }

  @Override
  public void onAnimationUpdate(float scale, float alpha) {
    // These values are the free margins left in the view. Example: a 400 view with a 200 image at
    // scale 1.5 leaves 100, so the image is shifted by 50 to center it. Setting alpha to 1 minus
    // the curve fades the image from opaque to clear.
    float scaledWidth = viewWidth - imageWidth * scale;
    float scaledHeight = viewHeight - imageHeight * scale;
    if (scaledWidth >= 0 && scaledHeight >= 0) {
      view.setAlpha(1 - alpha);

      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale);
      matrix.postTranslate(scaledWidth / 2, scaledHeight / 2);
      view.setImageMatrix(matrix);
    } else {
      view.zoomAnimation.stop();
      view.notifyListener();
    }
  }

  @Override
  public void onAnimationEnd() {
    view.notifyListener();
  }
}
