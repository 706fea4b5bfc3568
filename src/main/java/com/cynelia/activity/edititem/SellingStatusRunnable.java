/*
 * Runs deferred on the selling edit activity to show the valid-days entry, hide the valid-days
 * bar, and set the valid-days text to the label at the stored index.
 */
package com.cynelia.activity.edititem;

import android.view.View;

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
    // The index must lie within VALID_DAYS_LABELS.
    this.activity.validDaysEntry.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the bar's space in the layout.
    this.activity.validDaysBar.setVisibility(View.INVISIBLE);
    this.activity.validDaysText.setText(EditSellingItemActivity.VALID_DAYS_LABELS[this.index]);
  }
}
