/*
 * A callback that receives each intermediate and final value a ScrollAnimator produces.
 */
package com.cynelia.widget;

public abstract interface ScrollValueListener {
  public abstract void onScrollValueChanged(int value);
}
