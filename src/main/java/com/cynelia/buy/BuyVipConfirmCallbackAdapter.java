/*
 * Routes confirmation events for a VIP purchase and gates both paths on isAgreementChecked(); when
 * it is false, only the agreement hint is shown. A confirmation submits the renewal, and an error
 * submits the VIP order with amount 0.0 and the error text.
 */
package com.cynelia.buy;

final class BuyVipConfirmCallbackAdapter implements ConfirmCallback {

  final BuyVipConfirmActivity activity;

  BuyVipConfirmCallbackAdapter(BuyVipConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onConfirm() {
    if (activity.isAgreementChecked()) {
      activity.submitRenewal();
    } else {
      activity.showAgreementHint();
    }
  }

  @Override
  public final void onError(String error) {
    if (activity.isAgreementChecked()) {
      activity.submitVipOrder(0.0, error);
    } else {
      activity.showAgreementHint();
    }
  }
}
