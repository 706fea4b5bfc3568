/*
 * Lists posts through a LastEditedTextAdapter created on first use and answers PostRefreshable
 * calls. refresh reloads from the network, and refreshPost passes the post id to the adapter's
 * openUserInfoById.
 */
package com.cynelia.community.fragment;

import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.community.PostRefreshable;
import com.cynelia.community.adapter.LastEditedTextAdapter;

public class MyPostListFragment extends PostListFragment implements
		PostRefreshable {
	private LastEditedTextAdapter adapter;

	@Override
	public final BaseListAdapter createAdapter() {
		if (adapter == null) {
			adapter = new LastEditedTextAdapter(this.getActivity());
		}

		return adapter;
	}

	@Override
	public final void refresh() {
		// Both PostRefreshable calls do nothing until createAdapter has run.
		if (adapter != null) {
			adapter.reloadFromNetwork();
		}
	}

	@Override
	public final void refreshPost(final String postId) {
		if (adapter != null) {
			adapter.openUserInfoById(postId);
		}
	}

}
