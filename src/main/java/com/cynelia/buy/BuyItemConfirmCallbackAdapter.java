/*
 * Adapts ConfirmCallback to BuyItemConfirmActivity: a confirmation submits the order, and an error
 * submits with payment set to false, passing the message along.
 */
package com.cynelia.buy;

final class BuyItemConfirmCallbackAdapter implements ConfirmCallback {

  final BuyItemConfirmActivity activity;

  BuyItemConfirmCallbackAdapter(BuyItemConfirmActivity activity) {
    this.activity = activity;
  }

  public final void onConfirm() {
    activity.submitOrder();
  }

  public final void onError(String errorMessage) {
    activity.submitWithPayment(false, errorMessage);
  }

}
