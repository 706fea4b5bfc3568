/*
 * Holds the avatar, VIP mark, nickname and time views of one row in the last-edited post list.
 */
package com.cynelia.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 最后编辑列表项
 */
final class LastEditedHolder extends ViewHolder
{

    /**
     * 发帖者头像
     */
    public ImageView avatarView;

    /**
     * 是否是VIP会员标志位
     */
    public View vipView;

    /**
     * 发帖者用户昵称
     */
    public TextView nickView3;

    /**
     * 时间
     */
    public TextView timeView3;

    private LastEditedHolder()
    {
    }

    /**
     * The byte argument is ignored; callers pass 0 to reach the private constructor.
     */
    LastEditedHolder(byte unused)
    {
        this();
    }
}
