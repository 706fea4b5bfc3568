/*
 * Runs when area data has finished loading. It marks the address view as ready and, if the profile
 * has already loaded, shows the address list when a profile exists or the address input when it is
 * null.
 */
package com.cynelia.buy;

import com.cynelia.data.Callback;

final class BuyAreaFinishListener implements Callback {

  final BuyActivity activity;

  BuyAreaFinishListener(BuyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete() {
    activity.showAddressOnLoad = true;
    activity.logMessage("Get area finish.");
    if (activity.profileLoaded) {
      if (activity.profile != null) {
        activity.logMessage("set Show adress fragment.");
        activity.showAddressList();
      } else {
        activity.logMessage("set edit address fragment.");
        activity.showInputAddress();
      }
    }

  }
}
