/*
 * When run, shows the fragment's condition panel, hides its condition bar and sets the label
 * picked by the constructor's index, which must lie within MainFragment.CONDITION_LABELS.
 */
package com.cynelia.activity.additem;

import android.view.View;

final class ShowFirstTipRunnable
  implements Runnable
{
final MainFragment fragment;
private final int index;
  ShowFirstTipRunnable(MainFragment fragment, int index)
  {
    this.fragment = fragment;
    this.index = index;
  }

  @Override
  public final void run()
  {
    this.fragment.conditionPanel.setVisibility(View.VISIBLE);
    this.fragment.conditionBar.setVisibility(View.INVISIBLE);
    this.fragment.conditionText.setText(MainFragment.CONDITION_LABELS[this.index]);
  }
}
