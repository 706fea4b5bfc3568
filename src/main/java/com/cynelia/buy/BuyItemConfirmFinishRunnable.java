/*
 * Deferred task that closes BuyItemConfirmActivity, skipping finish() if the activity was
 * destroyed before the task ran.
 */
package com.cynelia.buy;

final class BuyItemConfirmFinishRunnable implements Runnable {

  final BuyItemConfirmActivity activity;

  BuyItemConfirmFinishRunnable(BuyItemConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (!activity.isDestroyed) {
      activity.finish();
    }
  }
}
