package com.cynelia.activity.edititem;

final class SellingStatusRunnable
  implements Runnable
{
  final EditSellingItemActivity activity;
  private final int index;

  SellingStatusRunnable(EditSellingItemActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public final void run()
  {
    // 0 is View.VISIBLE and 4 is View.INVISIBLE. The index must lie within VALID_DAYS_LABELS.
    this.activity.validDaysEntry.setVisibility(0);
    this.activity.validDaysBar.setVisibility(4);
    this.activity.validDaysText.setText(EditSellingItemActivity.VALID_DAYS_LABELS[this.index]);
  }
}
