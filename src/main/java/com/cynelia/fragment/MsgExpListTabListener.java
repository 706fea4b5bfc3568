package com.cynelia.fragment;

import com.cynelia.adapter.PositionCallback;

/**
 * 
 *         消息列表回调，根据被点击的位置切换选项卡
 * 
 */
final class MsgExpListTabListener implements PositionCallback {
    final MsgExpListFragment fragment;

    MsgExpListTabListener(final MsgExpListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositionChanged(final int position) {
        // Positions 0, 1 and 2 select the all, unread and history tabs; any other position is
        // ignored.
        switch (position) {
            case 0 :
                MsgExpListFragment.showAllTab(this.fragment);
                break;
            case 1 :
                MsgExpListFragment.showUnreadTab(this.fragment);
                break;
            case 2 :
                MsgExpListFragment.showHistoryTab(this.fragment);
                break;
        }
    }

}
