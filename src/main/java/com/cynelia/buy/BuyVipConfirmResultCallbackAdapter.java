/*
 * Turns a ResultCallback into a VIP order submission when the agreement is checked. A true result
 * submits activity.balance as the amount and a false one submits 0.0; if the agreement is
 * unchecked, the hint is shown instead.
 */
package com.cynelia.buy;

final class BuyVipConfirmResultCallbackAdapter implements ResultCallback {
  final BuyVipConfirmActivity activity;

  BuyVipConfirmResultCallbackAdapter(BuyVipConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(boolean result, String message) {
    if (activity.isAgreementChecked()) {
      if (result) {
        // balance is read when the callback fires, not when the adapter is created, so it reflects
        // the latest loaded value.
        activity.submitVipOrder(activity.balance, message);
      } else {
        activity.submitVipOrder(0.0, message);
      }
    } else {
      activity.showAgreementHint();
    }
  }
}
