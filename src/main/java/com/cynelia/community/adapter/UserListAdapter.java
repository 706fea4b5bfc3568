/*
 * Shows a paged list of LikeItem rows, each with avatar, VIP mark, nickname and time, loaded
 * through a UserListLoader for one id. getView reuses a recycled row when it is given one, and
 * otherwise inflates a new row with its UserHolder as tag. It then binds the item at that
 * position, and rows with no item yet are blanked.
 */
package com.cynelia.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.data.mode.community.LikeItem;
import com.cynelia.image.ImageLoader;

public final class UserListAdapter extends BaseListAdapter {

    public UserListAdapter(Context c, String id) {
        context = c;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getDefault();
        this.bindDataSet(new UserListLoader(id));
    }

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        this.checkLoadPosition(position);
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given; its holder is stored as
            // the tag that bindView reads back.
            convertView = this.createEmptyView();
        }
        this.bindView(convertView, position);
        return convertView;
    }

    /**
     * 构造列表项View。
     * @return view
     */
    private View createEmptyView() {
        View convertView = inflater.inflate(R.layout.user_list_item, null);
        UserHolder holder = new UserHolder((byte) 0);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
        holder.vipView = (ImageView) convertView.findViewById(R.id.iv_vip);
        holder.nickView = (TextView) convertView.findViewById(R.id.tv_altered_nick);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_liked_time);
        convertView.setTag(holder);
        return convertView;
    }

    private void bindView(View convertView, int position) {
        // The position is kept under its own tag key, which leaves the plain tag free for the
        // holder.
        convertView.setTag(R.id.tag_view_position, position);
        LikeItem item = (LikeItem) this.getItem(position);
        // Without an item, the recycled row is cleared of its earlier content.
        if (item != null) {
            UserHolder holder = (UserHolder) convertView.getTag();
            if (item.user.isVip()) {
                holder.vipView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the mark's space, so nicknames stay aligned.
                holder.vipView.setVisibility(View.INVISIBLE);
            }
            this.loadAvatar(holder.avatarView, item.user.getAvatarUrl());
            holder.nickView.setText(item.user.getNick());
            holder.timeView.setText(item.time);
        } else {
            UserHolder holder = (UserHolder) convertView.getTag();
            holder.vipView.setVisibility(View.INVISIBLE);
            // Clearing the drawable stops a recycled row from showing the previous user's avatar.
            holder.avatarView.setImageDrawable(null);
            holder.nickView.setText("");
            holder.timeView.setText("");
        }
    }

    private void loadAvatar(ImageView iv, String url) {
        // Without an image loader the avatar is left unchanged.
        if (imageLoader != null) {
            imageLoader.display(iv, url);
        }
    }

}
