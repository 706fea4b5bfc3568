/*
 * Base adapter for post rows that start with a user area: avatar, VIP mark, nickname and last
 * active time. It finds those views once per row and fills them on each bind. Subclasses get two
 * hooks, bindExtraView and bindExtraItem, for further views. Opening a post, tapping a user or
 * liking goes to the login page instead when there is no access key.
 */
package com.cynelia.community.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.login.LoginActivity;

/**
 * 动态列表适配器。
 */
public class PostItemAdapter extends BasePostListAdapter {
    /**
     * 构造器
     * @param act Activity
     */
    public PostItemAdapter(Activity act) {
        super(act);
    }

    /**
     * 列表项布局。
     * @return resId
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_post_list_item_with_user;
    }

    /**
     * 创建列表项的ViewHolder
     */
    @Override
    protected ViewHolder createViewHolder() {
        return new PostItemHolder();
    }

    /**
     * 初始化用户区
     */
    @Override
    protected final void onHolderCreated(View convertView, ViewHolder vh) {
        PostItemHolder holder = (PostItemHolder) vh;
        holder.avatarView = (ImageView) convertView
                .findViewById(R.id.iv_avatar);
        holder.vipView = convertView.findViewById(R.id.iv_vip);
        holder.nickView2 = (TextView) convertView.findViewById(R.id.tv_user);
        holder.timeView2 = (TextView) convertView.findViewById(R.id.tv_time);
        // The hook runs after the user views are set, so subclasses can rely on those fields.
        this.bindExtraView(convertView, holder);
    }

    /**
     * 子类覆写可以添加其他区
     */
    protected void bindExtraView(View convertView, PostItemHolder vh) {
    }

    /**
     * 填充用户区，含vip标记
     */
    @Override
    protected final void onBindItem(View convertView, int position) {
        PostItemData post = (PostItemData) getItem(position);
        // Rows without a post are left unchanged, and bindExtraItem is not called for them.
        if (post != null) {
            PostItemHolder holder = (PostItemHolder) convertView.getTag();
            loadImage(holder.avatarView, post.getOwner().getAvatarUrl());
            holder.avatarView.setTag(position);
            // Records the row position on the avatar and routes its clicks to this adapter.
            holder.avatarView.setOnClickListener(this);
            if (post.getOwner().isVip()) {
                holder.vipView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the mark's space, so nicknames line up across rows.
                holder.vipView.setVisibility(View.INVISIBLE);
            }
            holder.nickView2.setText(post.getOwner().getNick());
            holder.timeView2.setText(post.getLastActiveTime());
            this.bindExtraItem(holder, post, position);
        }
    }

    /**
     * 子类扩展item绑定数据
     */
    protected void bindExtraItem(PostItemHolder holder, PostItemData post, int position) {
    }

    /**
     * 未登录时先打开登录页。
     */
    @Override
    protected final void openPostDetail(View convertView) {
        // Without an access key only the login page opens, and the base action is skipped.
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(this.context);
        } else {
            super.openPostDetail(convertView);
        }
    }

    @Override
    protected final void onUserClick(View view) {
        // Same login check as openPostDetail, applied to taps on a user.
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(this.context);
        } else {
            super.onUserClick(view);
        }
    }

    /**
     * 未登录时先打开登录页。
     */
    @Override
    protected final void onLikeClick(View view) {
        // Same check for likes; the base like handling is skipped while signed out.
        if (!AuthSession.hasAccessKey()) {
            LoginActivity.start(this.context);
        } else {
            super.onLikeClick(view);
        }
    }
}
