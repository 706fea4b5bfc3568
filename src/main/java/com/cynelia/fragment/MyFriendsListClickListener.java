/*
 * Passes each click on the friends list to the fragment's onBindTagClick, together with the
 * clicked view.
 */
package com.cynelia.fragment;

import android.view.View;

/**
 * 
 *         好友列表的点击事件
 * 
 */
final class MyFriendsListClickListener implements View.OnClickListener {
    final MyFriendsListFragment fragment;

    MyFriendsListClickListener(final MyFriendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        this.fragment.onBindTagClick(v);
    }

}
