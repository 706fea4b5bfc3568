/*
 * Two-outcome callback: onConfirm signals a confirmation, and onError reports a failure with a
 * message.
 */
package com.cynelia.buy;

public interface ConfirmCallback
{
  void onConfirm();

  void onError(String message);
}
