/*
 * Forwards text-fragment events to the selling edit activity: the action submits, finishing input
 * calls onDescriptionConfirmed, and touching the edit field clears focus from the root layout when
 * that layout exists.
 */
package com.cynelia.activity.edititem;

import com.cynelia.activity.additem.TextFragmentListener;

final class SellingActionListener
  implements TextFragmentListener
{
  final EditSellingItemActivity activity;

  SellingActionListener(EditSellingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAction()
  {
    this.activity.submit();
  }

  @Override
  public final void onEditTouched()
  {
    if (this.activity.rootLayout != null)
      this.activity.rootLayout.clearFocus();
  }

  @Override
  public final void onFinishInput()
  {
    this.activity.onDescriptionConfirmed();
  }
}
