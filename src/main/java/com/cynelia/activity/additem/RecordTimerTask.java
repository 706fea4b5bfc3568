/*
 * Timer task that measures time since recordStartTime, stores whole seconds in recordDuration and
 * posts a label update to the UI handler, plus a stop request once a minute has passed.
 */
package com.cynelia.activity.additem;

import java.util.TimerTask;

final class RecordTimerTask
  extends TimerTask
{
  final AddItemFirstActivity activity;

  RecordTimerTask(AddItemFirstActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    long elapsed = AddItemFirstActivity.currentTime() - this.activity.recordStartTime;
    // Integer division truncates, so 5999 ms elapsed stores 5.
    this.activity.recordDuration = elapsed / 1000L;
    this.activity.uiHandler.post(new DurationTextRunnable(this.activity, this.activity.recordDuration));
    // recording is limited to 60 seconds
    if (elapsed >= 60000L)
      this.activity.uiHandler.post(new RecordLimitRunnable(this.activity));
  }
}
