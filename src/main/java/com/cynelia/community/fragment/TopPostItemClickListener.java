package com.cynelia.community.fragment;

import com.cynelia.community.widget.TopPostItemListener;

/**
 * Forwards a tap on a top post in the zone header to the zone fragment, which opens it by
 * position.
 */
final class TopPostItemClickListener implements TopPostItemListener {
    final ZonePostListFragment fragment;

    TopPostItemClickListener(ZonePostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTopPostClick(int position) {
        fragment.openTopPost(position);
    }
}
