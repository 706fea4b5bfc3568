/*
 * Shows posts from a LikedPostLoader, whose list type is "liked", with the poster's avatar, VIP
 * mark and nickname and a last-edit-time line. Views are found once per row in onHolderCreated and
 * filled on each bind in onBindItem. openUserInfoById drops posts from the same loader and
 * redraws.
 */
package com.cynelia.community.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.community.PostItemData;

/**
 * 显示最后编辑时间的动态列表。
 */
public final class LastEditedPostAdapter extends BasePostListAdapter
{
    /**
     * 构造器
     * @param msgActivity Activity
     */
    public LastEditedPostAdapter(Activity msgActivity)
    {
        super(msgActivity);
        // The loader is kept in a field so that openUserInfoById can remove items from it later.
        this.bindDataSet(dataManager = new LikedPostLoader());
    }

    private LikedPostLoader dataManager;

    /**
     * 移除指定id的动态并刷新列表。
     */
    public final void openUserInfoById(String userId)
    {
        // notifyEmpty compares the argument with each post id and removes every match; the redraw
        // runs even when no loader is set.
        if (dataManager != null)
        {
            dataManager.notifyEmpty(userId);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 编辑时间格式
     */
    private final String editTimeFormat = "最后编辑时间：%s";

    @Override
    protected final int getLayoutRes()
    {
        return R.layout.last_edited_post_item;
    }

    @Override
    protected final ViewHolder createViewHolder()
    {
        return new LastEditedHolder((byte) 0);
    }

    @Override
    protected final void onHolderCreated(View convertView, ViewHolder holder)
    {
        LastEditedHolder vh = (LastEditedHolder) holder;

        vh.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
        vh.vipView = convertView.findViewById(R.id.iv_vip);
        vh.nickView3 = (TextView) convertView.findViewById(R.id.tv_user);
        vh.timeView3 = (TextView) convertView.findViewById(R.id.tv_time);
    }

    @Override
    protected final void onBindItem(View convertView, int position)
    {
        PostItemData post = (PostItemData) this.getItem(position);
        if (post != null)
        {
            LastEditedHolder vh = (LastEditedHolder) convertView.getTag();
            this.loadImage(vh.avatarView, post.getOwner().getAvatarUrl());
            // Records the row position on the avatar and routes its clicks to this adapter.
            vh.avatarView.setTag(position);
            vh.avatarView.setOnClickListener(this);
            if (post.getOwner().isVip())
            {
                vh.vipView.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE keeps the mark's space, so nicknames line up whether or not the poster
                // is VIP.
                vh.vipView.setVisibility(View.INVISIBLE);
            }
            vh.nickView3.setText(post.getOwner().getNick());
            // The label is followed by the string form of the edit time.
            vh.timeView3.setText(String.format(this.editTimeFormat,
                    post.getLastEditTime()));
        }
    }
}
