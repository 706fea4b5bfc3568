/*
 * Holds the views of one three-cell user row, so a recycled row needs no view lookups. The adapter
 * fills the fields in getView and reads them back through the row's tag.
 */
package com.cynelia.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用户列表一行中三个用户的视图容器
 */
final class UserBriefGridHolder {
    final UserBriefGridAdapter adapter;
    public ImageView avatarLeft;
    public ImageView avatarMiddle;
    public ImageView avatarRight;
    public TextView nickLeft;
    public TextView nickMiddle;
    public TextView nickRight;
    public View cellLeft;
    public View cellMiddle;
    public View cellRight;

    UserBriefGridHolder(final UserBriefGridAdapter adapter) {
        this.adapter = adapter;
    }
}
