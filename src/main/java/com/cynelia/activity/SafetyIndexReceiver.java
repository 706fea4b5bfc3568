/*
 * Broadcast receiver for the safety-index screen. Every intent, whatever its action, makes the
 * activity update its bind state, clear rainbowShown and call onRecordStart.
 */
package com.cynelia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SafetyIndexReceiver extends BroadcastReceiver {
    final SafetyIndexActivity activity;

    SafetyIndexReceiver(SafetyIndexActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.activity.updateBindState();
        // rainbowShown is cleared before onRecordStart, so whatever that call starts sees the flag
        // as false.
        this.activity.rainbowShown = false;
        this.activity.onRecordStart();
    }
}
