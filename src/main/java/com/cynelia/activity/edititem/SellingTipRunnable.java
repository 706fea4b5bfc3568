/*
 * Runs deferred on the selling edit activity to show the condition entry, hide the condition bar,
 * and set the condition text to the label at the stored index.
 */
package com.cynelia.activity.edititem;

import android.view.View;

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
    // The index must lie within CONDITION_LABELS.
    this.activity.conditionEntry.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the bar's space in the layout.
    this.activity.conditionBar.setVisibility(View.INVISIBLE);
    this.activity.conditionText.setText(EditSellingItemActivity.CONDITION_LABELS[this.index]);
  }
}
