package com.cynelia.fragment;

import android.view.View;

/**
 * A tap on the empty state of the friends share list loads the list again.
 */
final class EmptyStateClickListener implements View.OnClickListener {
    final FriendsShareListFragment fragment;

    EmptyStateClickListener(FriendsShareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.reloadList();
    }
}
