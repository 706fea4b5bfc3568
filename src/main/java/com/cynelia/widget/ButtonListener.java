/*
 * Receives left or right button clicks, each with the dialog that was clicked.
 */
package com.cynelia.widget;

import android.app.Dialog;

public interface ButtonListener {
  public void onLeftClick(Dialog dialog);
  public void onRightClick(Dialog dialog);
}
