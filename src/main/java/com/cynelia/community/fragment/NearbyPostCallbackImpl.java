/*
 * Adapter-side selection listener that passes the chosen item's location, type and title,
 * unchanged, to the nearby post fragment's updateNearby.
 */
package com.cynelia.community.fragment;

import com.cynelia.community.adapter.NearbyItemSelectedListener;

final class NearbyPostCallbackImpl implements NearbyItemSelectedListener {
    final NearbyPostListFragment fragment;

    NearbyPostCallbackImpl(NearbyPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int location, int type, String title) {
        fragment.updateNearby(location, type, title);
    }
}
