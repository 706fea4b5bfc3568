/*
 * Drives a location-based post list. Posts load only once a last known location exists, and each
 * load also sends an ActiveFilterRequest carrying that location. onCreate registers a receiver for
 * location and post-deletion broadcasts and, if no location is known yet, posts a polling task on
 * a Handler; onDestroy undoes both. Once set, the locating flag blocks further zone requests until
 * it is cleared. Zone data reaches the NearbyPostAdapter through refreshAdapterData, while
 * updateNearby keeps the header title and the My-community shortcut current.
 */
package com.cynelia.community.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.activity.NearbyDealActivity;
import com.cynelia.community.FreePostListActivity;
import com.cynelia.community.NearbyZoneListActivity;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.community.adapter.NearbyPostAdapter;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.community.ActiveFilterRequest;
import com.cynelia.lifeservice.ServiceCategoryActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.DialogHelper;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

import java.util.List;

public class NearbyPostListFragment extends PostListFragment implements
		View.OnClickListener {
	private static final int REQUEST_LOCATION = 1;

	/**
	 * Zone count shown in the header title and passed to the zone list screen.
	 */
	int nearbyCount;

	/**
	 * Own zone id and name, used by the community_my shortcut; the constructor sets a default
	 * label for the name.
	 */
	int zoneId;

	String zoneName;

	Handler handler;

	private final int LOCATION_TIMEOUT = 4000;

	private final String loadingText = "正在获取位置信息...";

	private BroadcastReceiver locationReceiver;

	private NearbyAutoRefreshTask locationTask;

	/**
	 * Set just before a zone request is sent; while it is true, requestNearbyPosts does nothing.
	 */
	boolean locating;

	/**
	 * Zone list handed to the adapter by refreshAdapterData; null makes the adapter take out the
	 * nearby row.
	 */
	List zoneList;

	private View headerView;

	NearbyPostAdapter adapter;

	public NearbyPostListFragment() {
		locating = false;
		zoneId = 0;
		nearbyCount = 0;
		zoneName = "我的小区";
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers on the attached activity, so this needs getActivity to be non-null; onDestroy
		// unregisters it.
		this.registerLocationReceiver();

		LocationHelper.ensureRecentLocation();
		// Polling starts only when there is still no last location after the refresh attempt.
		if (!isLocationAvailable()) {
			startLocationPolling();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (locationReceiver != null) {
			this.getActivity().unregisterReceiver(locationReceiver);
			locationReceiver = null;
		}
		stopLocationPolling();
	}

	private void registerLocationReceiver() {
		locationReceiver = new LocationReceiver(this);
		final IntentFilter iFilter = new IntentFilter(
				"com.cynelia.get_location");
		iFilter.addAction("com.cynelia.delete_post");

		this.getActivity().registerReceiver(locationReceiver, iFilter);
	}

	void onRetryLocation() {
		if (isLocationAvailable()) {
			loadPosts();
		} else if (!loading) {
			// The failure toast is shown only when no load is running.
			CommonUtils.showShortToast(getActivity(), "定位失败，请下拉刷新");
		}
	}

	@Override
	protected final void loadPosts() {
		// Without a location, neither the post load nor the zone request is made.
		if (isLocationAvailable()) {
			super.loadPosts();
			requestNearbyPosts(false);
		}
	}

	@Override
	public final BaseListAdapter createAdapter() {
		if (adapter == null) {
			adapter = new NearbyPostAdapter(this.getActivity());
			adapter.setZoneListener(new NearbyPostCallbackImpl(this));
		}
		return adapter;
	}

	void updateNearby(final int newZoneId, final int newNearbyCount,
			final String newZoneName) {
		zoneId = newZoneId;
		zoneName = newZoneName;
		// The header title is redrawn only when the count changes; for example, going from 0 to 5
		// appends （5） to the title. The introduction layout call runs every time, keyed by
		// nearby_post_list.
		if (nearbyCount != newNearbyCount) {
			nearbyCount = newNearbyCount;
			updateHeaderTitle();
		}
		DialogHelper.showLayoutOnce(this.getActivity(),
				R.layout.nearby_introduction, "nearby_post_list");
	}

	final void updateHeaderTitle() {
		if (headerView != null) {
			TextView nearbyZoneView = (TextView) headerView
					.findViewById(R.id.community_nearby);
			if (nearbyZoneView != null) {
				String title = "身边的小区";
				// A count of 0 or less shows the bare title.
				if (nearbyCount > 0) {
					title += "（" + nearbyCount + "）";
				}
				nearbyZoneView.setText(title);
			}
		}
	}

	@Override
	protected final View createContentView(final LayoutInflater inflater,
			final ViewGroup parent) {
		final View contentView = inflater.inflate(
				R.layout.nearby_post_list_fragment, parent, false);

		contentView.findViewById(R.id.quick_entry_services)
				.setOnClickListener(this);
		contentView.findViewById(R.id.quick_entry_deals).setOnClickListener(
				this);
		contentView.findViewById(R.id.quick_entry_free).setOnClickListener(
				this);
		contentView.findViewById(R.id.community_my).setOnClickListener(this);

		return contentView;
	}

	@Override
	protected final void addListHeader(final LayoutInflater inflater,
			final ListView listView) {
		headerView = inflater.inflate(R.layout.nearby_zone_header, listView,
				false);
		headerView.setOnClickListener(this);
		listView.addHeaderView(headerView);
	}

	@Override
	protected final void addOtherViews(final LayoutInflater inflater,
			final ListView listView) {
	}

	@Override
	protected final void addFooter(final ListView listView) {
		listView.addFooterView(CommonUtils.createSpacer(getActivity(), 70));
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.quick_entry_services:
			ServiceCategoryActivity.start(this.getActivity());
			UmengEvents.onEvent(this.getActivity(), "nearby_page_services");
			break;
		case R.id.quick_entry_deals:
			NearbyDealActivity.start(this.getActivity());
			UmengEvents.onEvent(this.getActivity(), "nearby_page_deals");
			break;
		case R.id.quick_entry_free:
			FreePostListActivity.start(this.getActivity());
			UmengEvents.onEvent(this.getActivity(), "nearby_page_free");
			break;
		case R.id.nearby_zone_entry:
			UmengEvents.onEvent(this.getActivity(), "nearby_page_zone");
			NearbyZoneListActivity.start(getActivity(), nearbyCount);
			break;
		case R.id.community_my:
			// The zone id is converted to a string and passed together with the flag true.
			ZonePostListActivity.start(this.getActivity(),
					String.valueOf(zoneId), zoneName, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only an OK result for the location request reloads the list.
		if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
			reloadList();
		}
	}

	@Override
	public void onRefresh() {
		LocationHelper.ensureRecentLocation();
		if (isLocationAvailable()) {
			super.onRefresh();
		} else {
			onFailure(0, null);
			startLocationPolling();
		}
	}

	@Override
	protected final void onLoadMore() {
		requestNearbyPosts(true);
	}

	void requestNearbyPosts(final boolean fromLoadMore) {
		if (!locating) {
			final LocationInfo location = LocationHelper.getLastLocation();
			// With no location, a load-more call is ended at once through finishLoadMore; a plain
			// call just returns.
			if (location == null) {
				if (fromLoadMore) {
					finishLoadMore();
				}
			} else {
				// Raised before sending, so any call made while the request is out is ignored.
				locating = true;

				final double longitude = location.longitude;
				final double latitude = location.latitude;
				final NearbyPostResponseHandler callback = new NearbyPostResponseHandler(
						this);
				final ActiveFilterRequest request = new ActiveFilterRequest();
				request.latitude = latitude;
				request.longitude = longitude;
				request.listener = callback;
				request.send();
			}
		}
	}

	void refreshAdapterData() {
		if (adapter != null) {
			if (zoneList != null) {
				adapter.setData(zoneList, nearbyCount);
			} else {
				// Null zone data is sent with a count of 0, so the adapter takes out the nearby
				// row.
				adapter.setData(null, 0);
			}
		}
	}

	static boolean isLocationAvailable() {
		return LocationHelper.getLastLocation() != null;
	}

	private void startLocationPolling() {
		if (handler == null) {
			// Created on first use; a Handler built with no arguments posts to the thread that
			// creates it.
			handler = new Handler();
		}
		// Any queued task is removed first, so only one polling task is posted at a time.
		if (locationTask != null) {
			stopLocationPolling();
		}
		locationTask = new NearbyAutoRefreshTask(this);
		handler.post(locationTask);
	}

	final void stopLocationPolling() {
		if (handler != null && locationTask != null) {
			// Also nulls the task, so startLocationPolling creates a fresh one next time.
			handler.removeCallbacks(locationTask);
			locationTask = null;
		}
	}

	private void showLocatingToast() {
		if (!loading) {
			CommonUtils.showShortToast(getActivity(), loadingText);
		}
	}
}
