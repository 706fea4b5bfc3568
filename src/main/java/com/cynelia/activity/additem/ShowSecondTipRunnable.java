/*
 * When run, shows the fragment's duration panel, hides its duration bar and sets the label picked
 * by the constructor's index, which must lie within MainFragment.DURATION_LABELS.
 */
package com.cynelia.activity.additem;

import android.view.View;

final class ShowSecondTipRunnable
  implements Runnable
{
  final MainFragment fragment;
  private final int index;
  ShowSecondTipRunnable(MainFragment fragment, int index)
  {
    this.fragment = fragment;
    this.index = index;
  }

  @Override
  public final void run()
  {
    this.fragment.durationPanel.setVisibility(View.VISIBLE);
    this.fragment.durationBar.setVisibility(View.INVISIBLE);
    this.fragment.durationText.setText(MainFragment.DURATION_LABELS[this.index]);
  }
}
