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
        // Positions 0, 1 and 2 start binding Weibo, QQ and the mobile number; any other position is
        // ignored.
        switch (position) {
            case 0 :
                this.fragment.notifyMarkAllRead();
                break;
            case 1 :
                this.fragment.notifyRecordStart();
                break;
            case 2 :
                this.fragment.notifyOpenMobileBind();
                break;
        }
    }

}
