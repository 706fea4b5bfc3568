/*
 * Posted task that runs only if the page is alive and its current bottom fragment is a buyer one.
 * It sets the activity's state listener as that fragment's result callback, then opens the bargain
 * dialog.
 */
package com.cynelia.activity.itemdetail;

import android.support.v4.app.Fragment;

/**
 * 刷新下方砍价状态
 */
final class BargainBottomRefreshTask implements Runnable {
  final ItemDetailBargainActivity activity;

  BargainBottomRefreshTask(final ItemDetailBargainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!activity.isDestroyedFlag()) {
      final Fragment fragment = activity.currentBottomFragment();
      if (fragment != null && fragment instanceof BuyerBottomFragment) {
        final BuyerBottomFragment bottomFragment = (BuyerBottomFragment) fragment;
        bottomFragment.setResultCallback(activity.stateListener);
        bottomFragment.showBargainDialog();
      }
    }
  }
}
