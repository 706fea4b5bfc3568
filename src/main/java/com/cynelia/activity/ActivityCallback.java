/*
 * Callback contract with two outcomes, onCancel and onConfirm, that a caller reports back to an
 * activity.
 */
package com.cynelia.activity;

public abstract interface ActivityCallback
{
  public abstract void onCancel();

  public abstract void onConfirm();
}
