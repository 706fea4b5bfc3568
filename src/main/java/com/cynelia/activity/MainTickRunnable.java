package com.cynelia.activity;

/**
 * Asks MainActivity to refresh stale data, then reposts itself on the activity's handler to run
 * again 60000 ms (one minute) later.
 */
final class MainTickRunnable implements Runnable {
    final MainActivity activity;

    private MainTickRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    MainTickRunnable(MainActivity mainactivity, byte byte0)
    {
        this(mainactivity);
    }

    @Override
    public final void run()
    {
        activity.refreshIfStale();
        activity.handler.postDelayed(this, 60000L);
    }
}
