package com.cynelia.community.fragment;

import android.view.View;

/**
 * Click listener for the zone header's location button, which opens the map for the fragment's
 * zone.
 */
final class ZoneLocationClickListener implements View.OnClickListener {
    final ZonePostListFragment fragment;

    ZoneLocationClickListener(ZonePostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.openLocationMap();
    }
}
