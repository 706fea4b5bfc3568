package com.cynelia.activity.edititem;

final class SellingTipRunnable
  implements Runnable
{
  final EditSellingItemActivity activity;
  private final int index;

  SellingTipRunnable(EditSellingItemActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public final void run()
  {
    // 0 is View.VISIBLE and 4 is View.INVISIBLE. The index must lie within CONDITION_LABELS.
    this.activity.conditionEntry.setVisibility(0);
    this.activity.conditionBar.setVisibility(4);
    this.activity.conditionText.setText(EditSellingItemActivity.CONDITION_LABELS[this.index]);
  }
}
