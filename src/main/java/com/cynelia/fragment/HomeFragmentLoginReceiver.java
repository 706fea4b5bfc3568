package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 *         首页 广播接收
 * 
 */
final class HomeFragmentLoginReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    HomeFragmentLoginReceiver(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Null and any other actions are ignored; login, bind, logout and location broadcasts all
        // share one path.
        if (action != null
                && (action.equals("com.cynelia.ACTION_LOGIN")
                        || action.equals("com.cynelia.ACTION_BIND_SUCCEED")
                        || action.equals("com.cynelia.ACTION_LOGOUT") || action
                            .equals("com.cynelia.get_location"))) {
            // While the fragment is shown it refreshes at once; otherwise it marks the page for a
            // refresh on the next resume.
            if (!this.fragment.isStopped) {
                this.fragment.startRefresh();
            } else {
                this.fragment.needsRefresh = true;
            }
        }
    }

}
