/*
 * Forwards a fragment's item actions to DealCategoryOrSearchActivity: a tab choice sets the title
 * fragment's mode, a selected value opens a topic, and a removed value starts the
 * category-or-search screen again for that value.
 */
package com.cynelia.activity;

import com.cynelia.fragment.ItemActionListener;

final class DealCategoryFragmentListener
  implements ItemActionListener
{
  final DealCategoryOrSearchActivity activity;

  DealCategoryFragmentListener(DealCategoryOrSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void selectTab(int index)
  {
    // The title fragment may not exist yet, and then the tab change is dropped.
    if (this.activity.titleFragment != null)
      this.activity.titleFragment.setMode(index);
  }

  @Override
  public final void onItemSelected(String value)
  {
    TopicActivity.startTopic(value, this.activity.getContext());
  }

  @Override
  public final void onItemRemoved(String value)
  {
    DealCategoryOrSearchActivity.start(value, null, this.activity.getContext());
  }
}
