package com.cynelia.activity;

import com.cynelia.fragment.ListItemActions;

/**
 * The friends list's bind prompts arrive under ListItemActions' names (selectAll Weibo,
 * deleteSelected QQ, refreshList phone, clearSelection Renren) and start the matching bind.
 */
final class MainFragmentListener
  implements ListItemActions
{
  final MainActivity activity;

  MainFragmentListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void clearSelection()
  {
    this.activity.requestLoginCheck();
  }

  @Override
  public final void deleteSelected()
  {
    this.activity.requestBindLogin();
  }

  @Override
  public final void refreshList()
  {
    this.activity.openMobileBind();
  }

  @Override
  public final void selectAll()
  {
    this.activity.requestLogin();
  }
}
