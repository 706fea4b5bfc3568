/*
 * Passes a ResultCallback outcome unchanged to submitWithPayment, so the boolean and the message
 * decide how the order is submitted.
 */
package com.cynelia.buy;

final class BuyItemConfirmResultCallbackAdapter implements ResultCallback {

  final BuyItemConfirmActivity activity;

  BuyItemConfirmResultCallbackAdapter(BuyItemConfirmActivity activity) {
    this.activity = activity;
  }

  public final void onResult(boolean result, String errorMessage) {
    activity.submitWithPayment(result, errorMessage);
  }

}
