/*
 * Base holder for post list rows: common title, nickname, like, reply, time and comment views plus
 * a small item list.
 */
package com.cynelia.community.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项用到的view。
 */
public class ViewHolder {
    public TextView titleView;

    public TextView nickView;

    public View bottomView;

    public TextView likeView;

    public TextView replyView;

    public TextView timeView;

    public TextView commentView;

    /**
     * Starts with room for 4 entries; the constant is static, so it is set before this field.
     */
    public List items = new ArrayList(INITIAL_CAPACITY);

    /**
     * items 的初始容量
     */
    public static final int INITIAL_CAPACITY = 4;

    protected ViewHolder() {
    }
}
