package com.cynelia.activity;

import com.cynelia.data.AuthSession;

/**
 * Requests the notification count when an access key is stored, then reposts itself on
 * MainActivity's handler 1200000 ms (twenty minutes) later, whether or not a request was made.
 */
final class MainSyncRunnable implements Runnable {
    final MainActivity activity;

    private MainSyncRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    MainSyncRunnable(MainActivity mainactivity, byte byte0)
    {
        this(mainactivity);
    }

    @Override
    public final void run()
    {
        if(AuthSession.hasAccessKey())
            activity.requestNotifyCount();
        activity.handler.postDelayed(this, 1200000L);
    }
}
