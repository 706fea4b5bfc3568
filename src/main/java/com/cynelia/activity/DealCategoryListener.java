/*
 * Connects a category panel to DealCategoryOrSearchActivity: a selection change switches the list
 * mode, and a reset finishes the activity.
 */
package com.cynelia.activity;

import com.cynelia.category.CategoryPanelListener;

final class DealCategoryListener
  implements CategoryPanelListener
{
  final DealCategoryOrSearchActivity activity;

  DealCategoryListener(DealCategoryOrSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPanelSelected(boolean selected)
  {
    this.activity.updateListMode(selected);
  }

  @Override
  public final void onPanelReset()
  {
    this.activity.finish();
  }
}
