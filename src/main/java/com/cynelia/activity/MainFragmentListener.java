package com.cynelia.activity;

import com.cynelia.fragment.ListItemActions;

/**
 * Routes list actions (select all, clear, delete, refresh) to the main activity's matching item
 * methods.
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
    this.activity.clearSelectedItems();
  }

  @Override
  public final void deleteSelected()
  {
    this.activity.deleteSelectedItems();
  }

  @Override
  public final void refreshList()
  {
    this.activity.refreshItemList();
  }

  @Override
  public final void selectAll()
  {
    this.activity.selectAllItems();
  }
}
