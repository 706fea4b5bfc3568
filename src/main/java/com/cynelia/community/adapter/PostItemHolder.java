package com.cynelia.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带用户区的列表项。
 */
public class PostItemHolder extends ViewHolder {
    /**
     * 头像
     */
    public ImageView avatarView;

    /**
     * 是否是VIP会员标志位
     */
    public View vipView;

    /**
     * 用户昵称
     */
    public TextView nickView2;

    /**
     * 最后活跃时间
     */
    public TextView timeView2;
}
