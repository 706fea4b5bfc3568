package com.cynelia.buy;

/**
 * The agreement must be checked before any submit.
 */
final class BuyVipConfirmResultCallbackAdapter implements ResultCallback {
  final BuyVipConfirmActivity activity;

  BuyVipConfirmResultCallbackAdapter(BuyVipConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(boolean result, String message) {
    if (BuyVipConfirmActivity.isAgreementChecked(activity)) {
      if (result) {
        // Uses activity.balance as read when the callback runs; a false result submits 0.0
        // instead.
        BuyVipConfirmActivity.submitVipOrder(activity, activity.balance, message);
      } else {
        BuyVipConfirmActivity.submitVipOrder(activity, 0.0, message);
      }
    } else {
      BuyVipConfirmActivity.showAgreementRequired(activity);
    }
  }
}
