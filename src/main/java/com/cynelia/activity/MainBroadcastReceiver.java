/*
 * Dispatches MainActivity's app-wide broadcasts by their action string. The actions are logout,
 * login, return home, show nearby, new-message notification, app-foreground probe, location
 * request, Weixin auth result, new-state refresh and new-message fetch. Each action maps to one
 * MainActivity call, and unknown actions are ignored.
 */
package com.cynelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.cynelia.push.PushMessageHandler;

final class MainBroadcastReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  MainBroadcastReceiver(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // An intent without an action has nothing to dispatch on.
    if (action == null)
      return;
    if (action.equals("com.cynelia.ACTION_LOGOUT"))
    {
      this.activity.performLogout();
    }
    else if (action.equals("com.cynelia.ACTION_LOGIN"))
    {
      this.activity.clearCacheAndRefresh();
    }
    else if (action.equals("com.cynelia.return_home"))
    {
      this.activity.switchToHomeIfNeeded();
    }
    else if (action.equals("com.cynelia.show_nearby"))
    {
      this.activity.showNearbyTab();
    }
    else if (action.equals("com.cynelia.notify_new_msg"))
    {
      this.activity.handlePushIntentDelayed(intent);
    }
    else if (action.equals("com.cynelia.app_foreground"))
    {
      // While MainActivity is not paused it claims the foreground probe: it tells
      // PushMessageHandler to use broadcasts and aborts the ordered broadcast, so later receivers
      // never see it.
      if (!this.activity.isPaused2)
      {
        PushMessageHandler.useBroadcast = true;
        abortBroadcast();
      }
    }
    else if (action.equals("com.cynelia.get_location"))
    {
      this.activity.maybeRefreshLocation();
    }
    else if (action.equals("com.cynelia.weixin_auth_finished"))
    {
      // The auth helper may not be created yet, and then the auth result is dropped.
      if (this.activity.userFetchHelper != null)
        this.activity.userFetchHelper.handleAuthResult(intent);
    }
    else if (action.equals("com.cynelia.refresh_new_state"))
    {
      this.activity.refreshUserInfo();
    }
    else if (action.equals("com.cynelia.get_new_msg"))
    {
      this.activity.scheduleRefresh();
    }
  }
}
