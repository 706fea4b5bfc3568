/*
 * Single-method callback that reports a boolean outcome together with a message.
 */
package com.cynelia.buy;

public interface ResultCallback
{
  void onResult(boolean result, String message);
}
