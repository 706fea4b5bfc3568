/*
 * Forwards each toggle result from the bargain flow to the activity, which submits it as a true or
 * false evaluation.
 */
package com.cynelia.activity.itemdetail;

/**
 * 交易的评价回调
 */
final class BargainStateListener implements ToggleCallback {
  final ItemDetailBargainActivity activity;

  BargainStateListener(final ItemDetailBargainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onToggle(final boolean state) {
    activity.submitEvaluation(state);
  }
}
