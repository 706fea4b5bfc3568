package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A finished account binding redraws the bound states and refetches the user detail, whose
 * share URLs enable the share buttons.
 */
final class BindSucceedReceiver extends BroadcastReceiver {
    final MineFragment fragment;

    BindSucceedReceiver(final MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("com.cynelia.ACTION_BIND_SUCCEED".equals(intent.getAction())) {
            this.fragment.refreshWeiboState();
            this.fragment.refreshQzoneState();
            this.fragment.refreshRenrenState();
            this.fragment.refreshWechatState();
            this.fragment.refreshMobileState();
            this.fragment.refreshProfile();
        }
    }
}
