/*
 * Forwards every push that arrives through PushListener straight to the home fragment's
 * dispatchPush, with no filtering here.
 */
package com.cynelia.fragment;

import com.cynelia.adapter.PushListener;
import com.cynelia.push.PushData;

/**
 * 
 *         首页 的推送回调
 * 
 */
final class HomeFragmentPushListener implements PushListener {
    final HomeFragment fragment;

    HomeFragmentPushListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPushReceived(final PushData push) {
        this.fragment.dispatchPush(push);
    }
}
