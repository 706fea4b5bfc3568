/*
 * Deferred task that starts the given intent from MainActivity, so the launch can be posted and
 * run later.
 */
package com.cynelia.activity;

import android.content.Intent;

final class StartActivityRunnable
  implements Runnable
{
  final MainActivity activity;
  private final Intent intent;

  StartActivityRunnable(MainActivity activity, Intent intent)
  {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public final void run()
  {
    this.activity.startActivity(this.intent);
  }
}
