package com.cynelia.invite;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.data.mode.FlagInfo;
import com.cynelia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks phone contacts to invite by SMS. The list is read from the address book in the
 * background; a contact already invited (visible) cannot be picked. The header buttons invite
 * through the other platforms via the RenrenInviteActions listener. Once the list scrolls, the
 * search bar (emptyView) sticks at the top and takes over the header's search text.
 */
public class PhoneListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * FlagInfo rows: value is the name, name the phone number.
	 */
	List contacts = new ArrayList();

	FriendsAdapter adapter;

	/**
	 * The sticky search bar at the top, shown while the list is scrolled.
	 */
	View emptyView;

	LayoutInflater inflater;

	/**
	 * Set when the top search box is changed by code, so its watcher skips that change.
	 */
	boolean searchPending = false;

	/**
	 * Set when the header search box is changed by code, so its watcher skips that change.
	 */
	boolean hasSearchText = false;

	private EditText topSearch;

	private EditText headerSearch;

	private boolean destroyed = false;

	private boolean loaded = false;

	private RenrenInviteActions listener;

	public final void setListener(RenrenInviteActions listener) {
		this.listener = listener;
	}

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
		topSearch.addTextChangedListener(new PhoneListTextWatcher(this));

		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		View header = inflater.inflate(R.layout.plat_invite_header, null);
		header.findViewById(R.id.buttonTestFlight).setOnClickListener(this);
		header.findViewById(R.id.buttonDeselectAll).setOnClickListener(this);
		header.findViewById(R.id.buttonOk).setOnClickListener(this);
		header.findViewById(R.id.buttonFail).setOnClickListener(this);
		View searchHeader = inflater.inflate(R.layout.weibo_friends_search_header, null);
		headerSearch = (EditText) searchHeader.findViewById(R.id.search_box);
		headerSearch.addTextChangedListener(new PhoneListFilterWatcher(this));
		listView.addHeaderView(header);
		listView.addHeaderView(searchHeader);
		listView.setOnScrollListener(new PhoneListScrollListener(this));

		if (adapter == null) {
			adapter = new FriendsAdapter(this);
		}
		listView.setAdapter(adapter);
		if (!loaded) {
			loadContacts();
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

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.buttonTestFlight:
			listener.reload();
			break;
		case R.id.buttonDeselectAll:
			listener.selectAll();
			break;
		case R.id.buttonOk:
			listener.invite();
			break;
		case R.id.buttonFail:
			listener.clearSelection();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object tag = view.getTag(R.id.star_favorite_poi);
		if (tag == null) {
			return;
		}
		int index = (Integer) tag;
		if (adapter.isDivider(index)) {
			return;
		}
		adapter.setSelected(index, !adapter.isSelected(index));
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

	/**
	 * The checked numbers joined by ";", or null when none is checked.
	 */
	public final String getSelectedPhone() {
		StringBuilder sb = new StringBuilder();
		for (Object o : contacts) {
			FlagInfo info = (FlagInfo) o;
			if (info.checked && info.name != null) {
				if (sb.length() > 0) {
					sb.append(';');
				}
				sb.append(info.name);
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	public final boolean hasSelection() {
		for (Object o : contacts) {
			if (((FlagInfo) o).checked) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Called when the contacts are read; redraws the list.
	 */
	protected void refreshList() {
		if (!destroyed && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void loadContacts() {
		loaded = true;
		final android.content.Context appContext = getActivity().getApplicationContext();
		final Handler handler = new Handler();
		new Thread("PhoneListFragment") {
			@Override
			public void run() {
				final List<FlagInfo> read = readContacts(appContext);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (destroyed) {
							return;
						}
						contacts.addAll(read);
						if (read.isEmpty()) {
							CommonUtils.showShortToast(getActivity(), "没有读取到您的通讯录~");
						}
						refreshList();
					}
				});
			}
		}.start();
	}

	private static List<FlagInfo> readContacts(android.content.Context context) {
		List<FlagInfo> result = new ArrayList<FlagInfo>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				FlagInfo info = new FlagInfo();
				info.value = cursor.getString(0);
				info.name = number.replaceAll("[^0-9+]", "");
				result.add(info);
			}
		} catch (SecurityException e) {
			// no READ_CONTACTS permission: the list stays empty
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	// Called by the scroll listener and the text watchers.

	static void setSearchPending(PhoneListFragment fragment, boolean pending) {
		fragment.searchPending = pending;
	}

	static void setHasSearchText(PhoneListFragment fragment, boolean value) {
		fragment.hasSearchText = value;
	}

	/**
	 * The sticky bar appeared: the header's search text moves to the top box.
	 */
	static void onEmptyViewShown(PhoneListFragment fragment) {
		moveQuery(fragment, fragment.headerSearch, fragment.topSearch);
	}

	/**
	 * The sticky bar went away: the top box's search text moves back to the header.
	 */
	static void onEmptyViewHidden(PhoneListFragment fragment) {
		moveQuery(fragment, fragment.topSearch, fragment.headerSearch);
	}

	private static void moveQuery(PhoneListFragment fragment, EditText from, EditText to) {
		if (from == null || to == null) {
			return;
		}
		String query = from.getText().toString();
		if (query.trim().length() > 0) {
			fragment.searchPending = true;
			fragment.hasSearchText = true;
			to.setText(query);
			from.setText(null);
		}
	}
}
