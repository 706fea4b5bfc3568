/*
 * When run, asks the activity to end the recording through finishRecordingTap.
 */
package com.cynelia.activity.additem;

final class RecordLimitRunnable
  implements Runnable
{
  final AddItemFirstActivity activity;

  RecordLimitRunnable(AddItemFirstActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.finishRecordingTap();
  }
}
