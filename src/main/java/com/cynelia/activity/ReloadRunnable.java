/*
 * Deferred task that hands the type of MainActivity's current pushData to handlePushType.
 */
package com.cynelia.activity;

final class ReloadRunnable
  implements Runnable
{
  final MainActivity activity;

  ReloadRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // pushData is read when the task runs, not when it is built, so it must be set by then.
    this.activity.handlePushType(this.activity.pushData.type);
  }
}
