/*
 * Runnable that finishes CoverActivity, so the close can be scheduled as a task instead of done
 * inline.
 */
package com.cynelia.activity;

final class CoverFinishRunnable
  implements Runnable
{
  final CoverActivity activity;

  CoverFinishRunnable(CoverActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.finish();
  }
}
