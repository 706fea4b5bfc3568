package com.cynelia.invite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.activity.XJYFragmentActivity;
import com.cynelia.data.ListCallback;
import com.cynelia.data.RennFriendsLoader;
import com.cynelia.data.UserItem;
import com.cynelia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks Renren friends to invite. The friends are loaded once through RennFriendsLoader; a friend
 * already invited (enabled) cannot be picked. Once the list scrolls, the search bar (emptyView)
 * sticks at the top and takes over the header's search text.
 */
public class RenrenFriendsListFragment extends BaseInviteRenrenFriendsFragment implements
		AdapterView.OnItemClickListener, ListCallback {

	protected List<UserItem> friends = new ArrayList<UserItem>();

	RenrenFriendsAdapter adapter;

	/**
	 * The sticky search bar at the top, shown while the list is scrolled.
	 */
	View emptyView;

	LayoutInflater inflater;

	/**
	 * Set when the friends list has been loaded and handed to onListUpdated.
	 */
	protected boolean refreshing = false;

	protected boolean destroyed = false;

	/**
	 * Set when the top search box is changed by code, so its watcher skips that change.
	 */
	boolean searchPending = false;

	/**
	 * Set when the header search box is changed by code, so its watcher skips that change.
	 */
	boolean searchActive = false;

	private EditText topSearch;

	private EditText headerSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_weibo_friends, null);
		emptyView = view.findViewById(R.id.bottom_bar);
		emptyView.setVisibility(View.GONE);
		topSearch = (EditText) view.findViewById(R.id.search_box);
		topSearch.addTextChangedListener(new RenrenListTextWatcher(this));

		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		View header = inflater.inflate(R.layout.plat_invite_header, null);
		setupClickListeners(header);
		View searchHeader = inflater.inflate(R.layout.weibo_friends_search_header, null);
		headerSearch = (EditText) searchHeader.findViewById(R.id.search_box);
		headerSearch.addTextChangedListener(new RenrenListFilterWatcher(this));
		listView.addHeaderView(header);
		listView.addHeaderView(searchHeader);
		listView.setOnScrollListener(new RenrenListScrollListener(this));

		if (adapter == null) {
			adapter = new RenrenFriendsAdapter(this);
		}
		listView.setAdapter(adapter);
		if (friends.size() <= 0) {
			new RennFriendsLoader().loadFriends(0, this);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		inflater = null;
		emptyView = null;
		topSearch = null;
		headerSearch = null;
		super.onDestroyView();
	}

	/**
	 * True once the host activity is destroyed; late results are then dropped.
	 */
	protected final boolean isUserLoggedIn() {
		FragmentActivity activity = getActivity();
		if (activity instanceof XJYFragmentActivity) {
			return ((XJYFragmentActivity) activity).isDestroyedFlag();
		}
		return false;
	}

	/**
	 * The friends list changed; subclasses may reorder it before it is drawn.
	 */
	protected void onListUpdated() {
		if (!destroyed && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The loader started its request.
	 */
	@Override
	public final void onFailure() {
		FragmentActivity activity = getActivity();
		if (activity instanceof InviteFriendsActivity) {
			((InviteFriendsActivity) activity).onLoadingStart();
		}
	}

	/**
	 * The loader finished; the result is null when the request failed.
	 */
	@Override
	public final void onSuccess(List result) {
		if (isUserLoggedIn()) {
			return;
		}
		FragmentActivity activity = getActivity();
		if (!destroyed && activity instanceof InviteFriendsActivity) {
			((InviteFriendsActivity) activity).onLoadingStop();
		}
		if (result != null && result.size() > 0) {
			for (Object o : result) {
				friends.add((UserItem) o);
			}
			onListUpdated();
		} else if (friends.size() == 0) {
			CommonUtils.showShortToast(getActivity(), "没有读取到您的人人好友~");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object tag = view.getTag(R.id.click_target);
		if (tag == null) {
			return;
		}
		int index = (Integer) tag;
		if (adapter.isInvited(index)) {
			return;
		}
		boolean checked = !adapter.isChecked(index);
		adapter.setChecked(index, checked);
		adapter.notifyDataSetChanged();
		FragmentActivity activity = getActivity();
		if (activity instanceof InviteFriendsActivity) {
			if (hasSelection()) {
				((InviteFriendsActivity) activity).onShowInviteRequest();
			} else {
				((InviteFriendsActivity) activity).onHideInviteRequest();
			}
		}
	}

	public final List<UserItem> getSelectedFriends() {
		List<UserItem> selected = new ArrayList<UserItem>();
		for (UserItem item : friends) {
			if (item.checked) {
				selected.add(item);
			}
		}
		return selected;
	}

	public final boolean hasSelection() {
		for (UserItem item : friends) {
			if (item.checked) {
				return true;
			}
		}
		return false;
	}

	// Called by the scroll listener and the text watchers.

	static void setSearchPending(RenrenFriendsListFragment fragment, boolean pending) {
		fragment.searchPending = pending;
	}

	static void setSearchActive(RenrenFriendsListFragment fragment, boolean active) {
		fragment.searchActive = active;
	}

	/**
	 * The sticky bar appeared: the header's search text moves to the top box.
	 */
	static void onEmptyViewShown(RenrenFriendsListFragment fragment) {
		moveQuery(fragment, fragment.headerSearch, fragment.topSearch);
	}

	/**
	 * The sticky bar went away: the top box's search text moves back to the header.
	 */
	static void onEmptyViewHidden(RenrenFriendsListFragment fragment) {
		moveQuery(fragment, fragment.topSearch, fragment.headerSearch);
	}

	private static void moveQuery(RenrenFriendsListFragment fragment, EditText from, EditText to) {
		if (from == null || to == null) {
			return;
		}
		String query = from.getText().toString();
		if (query.trim().length() > 0) {
			fragment.searchPending = true;
			fragment.searchActive = true;
			to.setText(query);
			from.setText(null);
		}
	}
}
