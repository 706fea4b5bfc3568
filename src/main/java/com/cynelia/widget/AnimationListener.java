/*
 * Callback that receives each frame's scale progress and alpha, then an end notice.
 */
package com.cynelia.widget;

public interface AnimationListener {
  public void onAnimationUpdate(float progress, float alpha);
  public void onAnimationEnd();
}
