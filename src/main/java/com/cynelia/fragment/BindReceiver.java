package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A finished account binding rechecks the bind prompts of the friends share list.
 */
final class BindReceiver extends BroadcastReceiver {
    final FriendsShareListFragment fragment;

    BindReceiver(FriendsShareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.cynelia.ACTION_BIND_SUCCEED".equals(intent.getAction())) {
            this.fragment.refreshBindPanel();
        }
    }
}
