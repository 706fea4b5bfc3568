/*
 * Runs deferred on the buying edit activity to show the select-bar holder, hide the day select
 * bar, and set the days text to the label at the stored index.
 */
package com.cynelia.activity.edititem;

import android.view.View;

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
    // The index must lie within DAY_LABELS.
    this.activity.selectBarHolder.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the bar's space in the layout.
    this.activity.daySelectBar.setVisibility(View.INVISIBLE);
    this.activity.daysText.setText(EditBuyingItemActivity.DAY_LABELS[this.index]);
  }
}
