/*
 * Narrows the Weibo friends list to screen names that contain the typed text, ignoring case, and
 * hands the result to the adapter. Null or empty text returns the fragment's own list, not a copy;
 * otherwise a new list keeps the matching items in their original order.
 */
package com.cynelia.invite;

import android.widget.Filter;

import com.cynelia.data.WeiboUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class WeiboFriendsFilter extends Filter {
	final WeiboFriendsAdapter adapter;
	WeiboFriendsFilter( WeiboFriendsAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults filterResults = new FilterResults();
		List<WeiboUser> filteredItems = new ArrayList<WeiboUser>();
		if (prefix == null || prefix.length() == 0) {
			filterResults.values = adapter.fragment.friends;
		} else {
			String prefixString = prefix.toString().toLowerCase(Locale.getDefault());
			int count = adapter.fragment.friends.size();
			for (int index = 0; index < count; index++) {
				WeiboUser item = adapter.fragment.friends.get(index);
				String filterableString = item.screenName;
				// This is a substring match despite the parameter name: "li" keeps "Alice" once
				// both are lowercased.
				if (filterableString.toLowerCase(Locale.getDefault()).contains(prefixString.toString())) {
					filteredItems.add(item);
				}
			}
			filterResults.values = filteredItems;
		}
		return filterResults;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		// Runs on the UI thread; swapping the list and notifying redraws the rows from the new
		// results.
		adapter.filteredFriends = (List<WeiboUser>) results.values;
		adapter.notifyDataSetChanged();
	}
}
