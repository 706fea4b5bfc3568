/*
 * Backs the Renren friends list with a filterable view of the fragment's friends, drawing each row
 * with an avatar, a name, and either an invited marker or a check icon. RenrenFriendsFilter
 * replaces filteredFriends with its results, and setChecked, isChecked and isInvited all index
 * that filtered list.
 */
package com.cynelia.invite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.UserItem;
import com.cynelia.image.ImageLoader;

import java.util.List;

final class RenrenFriendsAdapter extends BaseAdapter implements Filterable {
	final RenrenFriendsListFragment fragment;
	/**
	 * Starts as fragment.friends itself; filter results hold the same UserItem objects, so checks
	 * made here also show in the full list.
	 */
	List<UserItem> filteredFriends;
	private Filter filter;
	RenrenFriendsAdapter( RenrenFriendsListFragment fragment)
	{
		this.fragment = fragment;
		filteredFriends = fragment.friends;
	}
	/**
	 * id is a row position in filteredFriends, not an item id, so it indexes whatever the current
	 * filter left.
	 */
	public void setChecked( int id,boolean checked)
	{
		filteredFriends.get(id).checked = checked;
	}
	public boolean isChecked( int id)
	{
		return filteredFriends.get(id).checked;
	}
	public boolean isInvited(int id) {
		return filteredFriends.get(id).enabled;
	}
	@Override
	public int getCount() {
		if ( filteredFriends != null)
		return filteredFriends.size();
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		RenrenFriendViewHolder holder;
		// 需要建立View?
		if (view == null) {
			view = fragment.inflater.inflate(
					R.layout.weibo_friend_item,
					null);
			holder = new RenrenFriendViewHolder();
			holder.nameView = (TextView) view
					.findViewById(R.id.myname);
			holder.avatarView = (ImageView) view
					.findViewById(R.id.myavatar);
			holder.checkIcon = (ImageView) view
					.findViewById(R.id.check_icon);
			holder.invitedView = view
					.findViewById(R.id.invited);
			view.setTag(holder);
		} else {
			holder = (RenrenFriendViewHolder) view.getTag();
		}
		// Stored under its own key because the default tag holds the holder, so a click handler
		// can recover the row's position.
		view.setTag(R.id.click_target, position);
		UserItem friend = filteredFriends.get(position);
		ImageLoader il = ImageLoader.getDefault();
		if (il != null) {
			il.display(holder.avatarView, friend.avatarUrl);
		}
		holder.nameView.setText(friend.userName);
		// Both visibilities are set on every pass because a recycled row may still carry the other
		// state.
		if ( friend.enabled)
		{
			holder.checkIcon.setVisibility(View.GONE);
			holder.invitedView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.invitedView.setVisibility(View.GONE);
			holder.checkIcon.setSelected(friend.checked);
		}
		return view;
	}
	@Override
	public Filter getFilter() {
		// Built once and reused for every query.
		if (filter == null)
			filter = new RenrenFriendsFilter( this);
		return filter;
	}
}
