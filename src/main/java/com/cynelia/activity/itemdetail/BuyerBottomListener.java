/*
 * Routes the bargain widget's two outcomes back to the buyer bottom fragment: confirming submits
 * the entered price, and dismissing tells the fragment that payment has started.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.widget.BargainListener;

/**
 * 买家的底部界面的响应回调
 */
final class BuyerBottomListener implements BargainListener {
  final BuyerBottomFragment fragment;

  BuyerBottomListener(final BuyerBottomFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfirm() {
    fragment.submitPrice();
  }

  @Override
  public void onDismiss() {
    fragment.notifyPayStarted();
  }
}
