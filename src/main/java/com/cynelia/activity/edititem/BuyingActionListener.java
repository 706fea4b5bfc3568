/*
 * Forwards text-fragment events to the buying edit activity: the action event calls submit,
 * finishing input calls onInputComplete, and touches on the edit field are ignored.
 */
package com.cynelia.activity.edititem;

import com.cynelia.activity.additem.TextFragmentListener;

final class BuyingActionListener
  implements TextFragmentListener
{
  final EditBuyingItemActivity activity;

  BuyingActionListener(EditBuyingItemActivity activity)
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
  }

  @Override
  public final void onFinishInput()
  {
    this.activity.onInputComplete();
  }
}
