package com.cynelia.activity.edititem;

final class BuyingTipRunnable
  implements Runnable
{
  final EditBuyingItemActivity activity;
  private final int index;

  BuyingTipRunnable(EditBuyingItemActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public final void run()
  {
    // 0 is View.VISIBLE and 4 is View.INVISIBLE. The index must lie within DAY_LABELS.
    this.activity.selectBarHolder.setVisibility(0);
    this.activity.daySelectBar.setVisibility(4);
    this.activity.daysText.setText(EditBuyingItemActivity.DAY_LABELS[this.index]);
  }
}
