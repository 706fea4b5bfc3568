package com.cynelia.activity;

import com.cynelia.data.AuthSession;

/**
 * Requests order counts when a user name is stored, then reposts itself on MainActivity's handler
 * 0x493e0 ms (300000 ms, five minutes) later unless built as one-shot.
 */
final class MainPollRunnable implements Runnable {
    final MainActivity activity;
    private boolean once;

    public MainPollRunnable(MainActivity mainactivity, boolean flag)
    {
        activity = mainactivity;
        once = false;
        once = flag;
    }

    @Override
    public final void run()
    {
        if(AuthSession.getUserName() != null)
            activity.requestOrderCounts();
        if(!once)
            activity.handler.postDelayed(this, 0x493e0L);
    }
}
