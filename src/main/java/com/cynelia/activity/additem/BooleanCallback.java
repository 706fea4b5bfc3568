/*
 * Single-method callback that hands one boolean result to its listener.
 */
package com.cynelia.activity.additem;

public abstract interface BooleanCallback
{
  public abstract void onResult(boolean value);
}
