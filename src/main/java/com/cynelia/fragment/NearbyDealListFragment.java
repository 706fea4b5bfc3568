/*
 * Lists nearby deals, but loads them only once a last known location exists. onCreate registers a
 * receiver for the location broadcast and, when no location is known, posts a refresh task on a
 * Handler. loadPosts, onRefresh and the refresh button all check hasLocation first and otherwise
 * wait through that task. Failures and errors feed updateEmptyState, which shows a placeholder for
 * code 0 or an empty view for code -1. The paused flag keeps toasts away while the fragment is
 * paused, and onDestroy unregisters the receiver and removes the task.
 */
package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.NearbyItemAdapter;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;

public class NearbyDealListFragment extends TwoColListFragment implements View.OnClickListener {
	private BroadcastReceiver locationReceiver;

	private NearbyDealListRefreshTask refreshTask;
	
	Handler handler;
	private View placeholderView;
	private View emptyView = null;
	private NearbyItemAdapter adapter;
	private int searchRadius = 3;
	private final int locationTimeout = 10000;
	private final String locatingText = "正在获取位置信息...";

	private void registerLocationReceiver() {
		locationReceiver = new LocationBroadcastReceiver(this);
		IntentFilter intf = new IntentFilter("com.cynelia.get_location");
		getActivity().registerReceiver(locationReceiver, intf);
	}

	@Override
	public final BaseListAdapter createAdapter() {
		// Unlike the other lists, this builds a new adapter on every call and replaces the field.
		// Each new adapter is opened with searchRadius, which starts at 3.
		adapter = new NearbyItemAdapter(getActivity());
		adapter.openItem(searchRadius);
		return adapter;
	}

	private void startLocationPolling() {
		if (handler == null) {
			handler = new Handler();
		}

		refreshTask = new NearbyDealListRefreshTask(this);
		handler.post(refreshTask);

		// The refresh indicator ends at once; loading waits for a location.
		finishRefresh();
	}

	/**
	 * refreshTask is cleared only when a Handler exists. reloadNearby calls this before
	 * startLocationPolling so that just one task stays queued.
	 */
	final void stopLocationPolling() {
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
			refreshTask = null;
		}
	}

	boolean paused = false;

	private static boolean hasLocation() {
		return LocationHelper.getLastLocation() != null;
	}

	private void showLocatingToast() {
		if (!paused) {
			CommonUtils.showShortToast(getActivity(), "正在获取位置信息...");
		}
	}

	@Override
	protected final void addListHeader(LayoutInflater inflater, ListView lv) {
		super.addListHeader(inflater, lv);
		 
		final View header = inflater.inflate(R.layout.list_nearby_header, null);
		
		placeholderView = header.findViewById(R.id.placeholder_view);
		placeholderView.setVisibility(View.GONE);
		
		emptyView = header.findViewById(R.id.placeholder_empty_view);
		emptyView.setVisibility(View.GONE);
		View v = header.findViewById(R.id.refresh);
		v.setOnClickListener(this);
		lv.addHeaderView(header);
	}

	/**
	 * Does nothing when the header views are not present.
	 */
	private void hideHeaderViews() {
		if (placeholderView == null) {
			return;
		}
		placeholderView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
	
	@Override
	public final void onComplete() {
		hideHeaderViews();
		super.onComplete();
	}
	
	@Override
	public final void onFailure(int errorCode, String reason) {
		super.onFailure(errorCode, reason);
		updateEmptyState(errorCode);
	}

	void updateEmptyState(int errorCode) {
		// Only placeholderView is checked, since both views are set together in addListHeader and
		// cleared together in onDestroyView.
		if (placeholderView == null) {
			return;	
		}
		// Rows hide both views. With no rows, code 0 shows the placeholder, -1 shows the empty
		// view, and any other code leaves both as they were.
		if (adapter == null || adapter.getCount() != 0) {
			placeholderView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else if (errorCode == 0) {
			placeholderView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else if (errorCode == -1) {
			placeholderView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);;
		}
	}
	
	@Override
	public final void showError(int errorCode, String error) {
		super.showError(errorCode, error);
		updateEmptyState(errorCode);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.activity_list, null);
		return root;
	}

	@Override
	public void onDestroyView() {
		placeholderView = null;
		emptyView = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			if (placeholderView != null) {
				placeholderView.setVisibility(View.GONE);
			}
			reloadNearby();
			break;
		default:
			break;
		}
	}

	
	private void retryNearbyLoad() {
		if (placeholderView != null) {
			placeholderView.setVisibility(View.GONE);
		}
		reloadNearby();
	}
	
	
	private void reloadNearby() {
		LocationHelper.ensureRecentLocation();

		// Without an adapter nothing happens. With one, a known location reloads from the network,
		// and a missing location restarts the polling task.
		if (adapter != null) {
			if (hasLocation()) {
				adapter.reloadFromNetwork();
			} else {
				// Let's wait for the location.
				stopLocationPolling();
				startLocationPolling();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerLocationReceiver();
		LocationHelper.ensureRecentLocation();

		if (!hasLocation()) {
			startLocationPolling();
		}		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationReceiver != null) {
			getActivity().unregisterReceiver(locationReceiver);
			locationReceiver = null;
		}
		stopLocationPolling();
	}

	@Override
	public final void loadPosts() {
		if (hasLocation()) {
			super.loadPosts();
		}
	}

	public final void checkLocationAndLoad() {
		if (hasLocation()) {
			// This calls the superclass directly, so the load runs whenever a location exists.
			// Without a location it shows a failure toast, unless the fragment is paused.
			super.loadPosts();
		} else if (!paused) {
			CommonUtils.showShortToast(getActivity(), "定位失败");
		}

	}

	@Override
	public void onRefresh() {
		if (hasLocation()) {
			super.onRefresh();
			return;
		}

		// With no location, code 0 shows the placeholder and the refresh indicator ends.
		showError(0, null);
		finishRefresh();
	}

	
}
