/*
 * Posted task that, while the page is not destroyed, triggers the buy click on the current bottom
 * fragment. It acts only when that fragment is a buyer bottom fragment; any other fragment, or
 * none, is ignored.
 */
package com.cynelia.activity.itemdetail;

import android.support.v4.app.Fragment;

/**
 * 更新购买状态
 */
final class BuyBottomRefreshTask implements Runnable {
  final ItemDetailBuyActivity activity;

  BuyBottomRefreshTask(final ItemDetailBuyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!activity.isDestroyedFlag()) {
      final Fragment fragment = activity.currentBottomFragment();
      if (fragment != null && fragment instanceof BuyerBottomFragment) {
        final BuyerBottomFragment bottomFragment = (BuyerBottomFragment) fragment;
        bottomFragment.onBuyClick();
      }
    }
  }
}
