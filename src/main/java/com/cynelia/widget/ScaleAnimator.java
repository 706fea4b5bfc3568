/*
 * Drives a scale animation from 1 toward a target ratio by reposting itself on a Handler every 20
 * ms. Each frame maps the elapsed time through an accelerate-decelerate curve and gives the
 * resulting scale and the curve value to an AnimationListener, which applies them. The end is
 * reported once the scale reaches the target.
 */
package com.cynelia.widget;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class ScaleAnimator implements Runnable {
  private final Handler handler;
  private final float targetScale;

  private AnimationListener listener;

  /**
   * Must not be zero, because run divides by it.
   */
  private int durationMs = 190;
  private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
  private boolean running = true;
  private long startTime = -1;
  /**
   * Starts at 1, so a target of exactly 1 ends on the first run.
   */
  private float currentProgress = 1.0f;
  private static final int STEP_COUNT = 50;
  private static final int FRAME_DELAY_MS = 20;
  private final float epsilon = 0.001f;

  public ScaleAnimator(Handler handler, int width, int targetWidth) {
    this.handler = handler;
    // Example: width 200 and targetWidth 400 give 2.0; a width of 0 gives an infinite or NaN
    // scale.
    this.targetScale  = (float) targetWidth / (float) width;
  }

  @Override
  public void run() {
    // The first run only records the start time, so scaling begins on the next frame, one delay
    // later.
    if (startTime == -1) {
      startTime = System.currentTimeMillis();
    } else {
      long currentTime = System.currentTimeMillis();
      long totalElapsedTime = currentTime - startTime;
      // between [0, 1000]
      long normalizedTime = Math.max(Math.min(totalElapsedTime * 1000 / durationMs, 1000), 0);
      float elapsedTimeProgress = normalizedTime / 1000f;

      float zoomInterpolation = interpolator.getInterpolation(elapsedTimeProgress);
      currentProgress = 1 + zoomInterpolation * (targetScale - 1);
      notifyUpdate(currentProgress, zoomInterpolation);
    }

    // Once the time passes the duration, the curve gives 1 and the scale lands on the target or
    // within 0.001 of it. The near case reports the exact target and ends; the exact case ends
    // through the else branch.
    if (running && targetScale != currentProgress) {
      if (Math.abs(targetScale - currentProgress) < epsilon) {
        notifyUpdate(targetScale, 1f);
        notifyEnd();
      } else {
        handler.postDelayed(this, FRAME_DELAY_MS);
      }
    } else {
      if (targetScale == currentProgress) {
        notifyEnd();
      }
    }
  }

  private void notifyUpdate(float progress, float alpha) {
    if (listener != null) {
      listener.onAnimationUpdate(progress, alpha);
    }
  }

  private void notifyEnd() {
    if (listener != null) {
      listener.onAnimationEnd();
    }
  }

  public void setDuration(int durationMs) {
    this.durationMs = durationMs;
  }

  /**
   * Removes pending frames, so a frame that is already running does not repost.
   */
  public void stop() {
    running = false;
    handler.removeCallbacks(this);
  }

  public void setListener(AnimationListener listener) {
    this.listener = listener;
  }
}
