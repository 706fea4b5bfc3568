/*
 * Reacts to home-screen push events for MainActivity: a cleared push refreshes user info, and a
 * push of type friendItems switches to the friends tab.
 */
package com.cynelia.activity;

import com.cynelia.fragment.HomePushListener;
import com.cynelia.push.PushData;

final class MainPushListener
  implements HomePushListener
{
  final MainActivity activity;

  MainPushListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPushCleared()
  {
    this.activity.refreshUserInfo();
  }

  @Override
  public final void onPushReceived(PushData pushData)
  {
    // The constant comes first, so a null type fails the match, and any other type is ignored.
    if ("friendItems".equals(pushData.type))
      this.activity.showFriendsTab();
  }
}
