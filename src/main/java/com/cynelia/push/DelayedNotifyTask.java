/*
 * Runnable that calls the stored handler's notifyOrBroadcast with the stored context;
 * PushMessageHandler.dispatch posts it 5000 ms later on the main looper.
 */
package com.cynelia.push;

import android.content.Context;

final class DelayedNotifyTask implements Runnable {

    private final Context context;
    final PushMessageHandler handler;

    DelayedNotifyTask(PushMessageHandler hl, Context c) {
        handler = hl;
        context = c;
    }


    @Override
    public final void run() {
        handler.notifyOrBroadcast(context);
    }
}
