/*
 * Lists LikeItem rows, loaded by UserListAdapter for the post id taken from the arguments. A
 * LoadedListener set through setListener is told after each failure callback. Tapping a row opens
 * either the account screen of the logged-in user or the info screen of another user.
 */
package com.cynelia.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.community.adapter.UserListAdapter;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.community.LikeItem;
import com.cynelia.fragment.XJYListFragment;
import com.cynelia.userinfo.NewUserInfoActivity;

public class LikersListFragment extends XJYListFragment {
	private UserListAdapter adapter;

	/**
	 * Optional; while null, nobody is told when loading ends.
	 */
	private LoadedListener listener;

	private String postId;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		postId = args.getString("xjy_post_id");
	}

	@Override
	public final BaseListAdapter createAdapter() {
		if (adapter == null) {
			adapter = new UserListAdapter(getActivity(), postId);
		}

		return adapter;
	}

	@Override
	protected final void addHeaderViews(final LayoutInflater inflater,
			final ListView listView) {
	}

	@Override
	protected final void addFooterViews(final LayoutInflater inflater,
			final ListView listView) {
	}

	@Override
	public final void onFailure(final int status, final String body) {
		super.onFailure(status, body);
		// Notified only after the superclass has handled the failure.
		if (listener != null) {
			listener.onLoaded();
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The row's index comes from its R.id.tag_id tag, not from the click position; rows
		// without that tag are ignored.
		final Object tag = view.getTag(R.id.tag_id);
		if (tag != null) {
			final int index = ((Integer) tag).intValue();
			final LikeItem item = (LikeItem) adapter.getItem(index);
			if (item != null) {
				final String userId = item.user.getUserId();
				// A user id equal to the logged-in user name opens AccountInfoActivity instead of
				// the other-user screen.
				if (userId.equals(AuthSession.getUserName())) {
					AccountInfoActivity.start(getActivity());
				} else {
					NewUserInfoActivity.start(getActivity(), userId);
				}
			}
		}
	}

	public final void setListener(final LoadedListener l) {
		listener = l;
	}
}
