package com.cynelia.fragment;

import android.view.View;

/**
 * The invite hint of the friends share list opens the invite-friends screen.
 */
final class InviteClickListener implements View.OnClickListener {
    final FriendsShareListFragment fragment;

    InviteClickListener(FriendsShareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.startInviteActivity();
    }
}
