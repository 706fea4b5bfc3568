/*
 * Startup task for MainActivity that does anything only while MainActivity.isActive is set. It
 * requests a version check and, when an access key exists, initialises ContactManager with the
 * application context and requests the notification count.
 */
package com.cynelia.activity;

import com.cynelia.data.AuthSession;
import com.cynelia.util.ContactManager;

final class StartupRunnable
  implements Runnable
{
  final MainActivity activity;

  StartupRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (MainActivity.isActive)
    {
      this.activity.requestVersionCheck();
      if (AuthSession.getAccessKey() != null)
      {
        ContactManager.init(this.activity.getApplicationContext());
        this.activity.requestNotifyCount();
      }
    }
  }
}
