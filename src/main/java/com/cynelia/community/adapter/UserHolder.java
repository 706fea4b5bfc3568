/*
 * Holds the avatar, VIP mark, nickname and time views of one UserListAdapter row; callers use the
 * byte constructor with 0, which is ignored.
 */
package com.cynelia.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * UserListAdapter 的列表项。
 */
final class UserHolder {
    /**
     * 头像
     */
    public ImageView avatarView;

    /**
     * VIP标识
     */
    public ImageView vipView;

    /**
     * 用户昵称
     */
    public TextView nickView;

    /**
     * 时间
     */
    public TextView timeView;

    private UserHolder() {
    }

    UserHolder(byte unused) {
        this();
    }
}
