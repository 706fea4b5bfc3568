/*
 * Deferred task that, while MainActivity is not paused, builds a push dialog from the stored
 * intent, keeps it in progressDialog2 and aborts the receiver's ordered broadcast.
 */
package com.cynelia.activity;

import android.content.Intent;
import com.cynelia.dialog.PushDialogFactory;

final class PushBroadcastRunnable
  implements Runnable
{
  final MainActivity activity;
  private final Intent intent;

  PushBroadcastRunnable(MainActivity activity, Intent intent)
  {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public final void run()
  {
    if (!this.activity.isPaused2)
    {
      this.activity.progressDialog2 = PushDialogFactory.create(this.activity, this.intent);
      // The receiver field may be null, and then only the dialog is created.
      if (this.activity.actionReceiver != null)
        this.activity.actionReceiver.abortBroadcast();
    }
  }
}
