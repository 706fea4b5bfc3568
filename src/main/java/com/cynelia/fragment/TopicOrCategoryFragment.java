package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cynelia.adapter.RangeCallback;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

/**
 * Item list of a topic or category that can be limited to the user's surroundings. In mode 4
 * (local) the list requests carry the last known location; in mode 5 (everywhere) they carry none.
 * A location broadcast updates the requests, and in local mode reloads the list.
 */
public abstract class TopicOrCategoryFragment extends XJYListFragment {

	static final int MODE_LOCAL = 4;

	static final int MODE_ALL = 5;

	/**
	 * The list mode, MODE_LOCAL or MODE_ALL.
	 */
	int locationState = MODE_ALL;

	private BroadcastReceiver locationReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationReceiver = new TopicOrCategoryLocationReceiver(this);
		getActivity().registerReceiver(locationReceiver,
				new IntentFilter("com.cynelia.get_location"));
	}

	@Override
	public void onDestroy() {
		if (locationReceiver != null) {
			getActivity().unregisterReceiver(locationReceiver);
			locationReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Switches between MODE_LOCAL and MODE_ALL. The caller reloads the list; in local mode without
	 * a known location one is requested first.
	 */
	public final void setListMode(int mode) {
		locationState = mode;
		applyLocation();
		if (mode == MODE_LOCAL && LocationHelper.getLastLocation() == null) {
			LocationHelper.requestLocation();
		}
	}

	/**
	 * Passes the location of the current mode to the adapter's requests: the last known one in
	 * local mode, otherwise the "no location" value -999.
	 */
	final void applyLocation() {
		if (listAdapter instanceof RangeCallback) {
			RangeCallback range = (RangeCallback) listAdapter;
			LocationInfo location = LocationHelper.getLastLocation();
			if (locationState == MODE_LOCAL && location != null) {
				range.onLowerChanged(location.latitude);
				range.onUpperChanged(location.longitude);
			} else {
				range.onLowerChanged(-999);
				range.onUpperChanged(-999);
			}
		}
	}

	/**
	 * A location arrived while in local mode: the list is loaded again with it.
	 */
	final void onLocationReady() {
		applyLocation();
		reloadList();
	}

	@Override
	protected void loadPosts() {
		applyLocation();
		super.loadPosts();
	}
}
