/*
 * Routes the mine fragment's actions to MainActivity. The method names don't match their effects:
 * loadData returns home, hideEmptyView checks login, reloadData fetches the Weixin user,
 * releaseData requests a bind login, and showEmptyView requests login.
 */
package com.cynelia.activity;

import com.cynelia.fragment.MineFragmentActions;

final class MineFragmentListener
  implements MineFragmentActions
{
  final MainActivity activity;

  MineFragmentListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void loadData()
  {
    this.activity.switchToHomeIfNeeded();
  }

  @Override
  public final void hideEmptyView()
  {
    this.activity.requestLoginCheck();
  }

  @Override
  public final void reloadData()
  {
    this.activity.fetchWeixinUser();
  }

  @Override
  public final void releaseData()
  {
    this.activity.requestBindLogin();
  }

  @Override
  public final void showEmptyView()
  {
    this.activity.requestLogin();
  }
}
