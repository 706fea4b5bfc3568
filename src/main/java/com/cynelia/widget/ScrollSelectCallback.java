/*
 * A callback that receives the index selected in a scroll-select dialog when the user confirms.
 */
package com.cynelia.widget;

public abstract interface ScrollSelectCallback {
  public abstract void onSelected(int index);
}
