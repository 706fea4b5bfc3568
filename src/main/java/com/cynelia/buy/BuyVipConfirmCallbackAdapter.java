package com.cynelia.buy;

/**
 * Every path first requires the agreement to be checked; otherwise only the agreement prompt is
 * shown.
 */
final class BuyVipConfirmCallbackAdapter implements ConfirmCallback {

  final BuyVipConfirmActivity activity;

  BuyVipConfirmCallbackAdapter(BuyVipConfirmActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onConfirm() {
    if (BuyVipConfirmActivity.isAgreementChecked(activity)) {
      BuyVipConfirmActivity.submitRenewal(activity);
    } else {
      BuyVipConfirmActivity.showAgreementRequired(activity);
    }
  }

  @Override
  public final void onError(String error) {
    if (BuyVipConfirmActivity.isAgreementChecked(activity)) {
      // The error path submits the VIP order with amount 0.0.
      BuyVipConfirmActivity.submitVipOrder(activity, 0.0, error);
    } else {
      BuyVipConfirmActivity.showAgreementRequired(activity);
    }
  }
}
