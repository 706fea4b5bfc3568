/*
 * Callback for confirming the entered price or for the dialog being dismissed.
 */
package com.cynelia.widget;

public interface BargainListener {
  public void onConfirm();
  public void onDismiss();
}
