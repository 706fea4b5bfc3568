/*
 * Relays text-fragment events to AddItemSecondActivity: an action publishes the item, finishing
 * input calls onTextFragmentDone, and touching the edit field does nothing.
 */
package com.cynelia.activity.additem;

final class ActionListenerAdapter
  implements TextFragmentListener
{
  final AddItemSecondActivity activity;

  ActionListenerAdapter(AddItemSecondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAction()
  {
   activity.publish();
  }

  @Override
  public final void onEditTouched()
  {
  }

  @Override
  public final void onFinishInput()
  {
    this.activity.onTextFragmentDone();
  }
}
