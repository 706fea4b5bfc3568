package com.cynelia.activity.itemdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A login elsewhere in the app reloads the item detail, so the page shows the logged-in view.
 */
final class LoginReceiver extends BroadcastReceiver {
  final ItemDetailActivity activity;

  LoginReceiver(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    if ("com.cynelia.ACTION_LOGIN".equals(intent.getAction())) {
      activity.loadItemDetail();
    }
  }
}
