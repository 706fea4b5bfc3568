package com.cynelia.activity.additem;

/**
 * Text fragment events of the buying screen, as ActionListenerAdapter does for the selling one:
 * enter or send publishes, the finish button moves on to the next step, and edit touches get no
 * response.
 */
final class AddBuyingTextListener
  implements TextFragmentListener
{
  final AddBuyingActivity activity;

  AddBuyingTextListener(AddBuyingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAction()
  {
    this.activity.publish();
  }

  @Override
  public final void onEditTouched()
  {
  }

  @Override
  public final void onFinishInput()
  {
    this.activity.onNextStep();
  }
}
