/*
 * Shows a two-column list of nearby items that loads only once LocationHelper holds a last known
 * location. onCreate registers a receiver for the "com.cynelia.get_location" broadcast and asks
 * for a location. If none is cached yet, it posts a LocationRunnable on a lazily created Handler.
 * Refresh, load-more and the header's retry button all check hasLocation first, then either pass
 * through to the base list or restart the locating step. The header carries a status icon and an
 * empty layout whose visibility follows the adapter's item count after failures, and paused
 * suppresses toasts while the fragment is not resumed.
 */
package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.NearbyItemAdapter;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.ToastUtil;

public class NearbyListFragment extends TwoColListFragment implements View.OnClickListener {

    final int timeoutMillis = 10000;
    private final String loadingText = "正在获取位置信息...";
    /**
     * Replaced on every startLocating call, while stopLocating removes only the instance currently
     * held here, so the two must stay paired.
     */
    private LocationRunnable locationRunnable;
    boolean paused = false;
    /**
     * Created on the first startLocating call with the no-argument constructor, so it posts to the
     * looper of the thread that first starts locating, which is the fragment's lifecycle thread.
     */
    Handler handler;
    private View headerView;
    private NearbyItemAdapter adapter;
    private BroadcastReceiver locationReceiver;
    private ImageView statusIcon = null;
    private View emptyView = null;
    /**
     * Passed to the adapter's openItem when createAdapter builds it.
     */
    private int displayMode = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set location receiver.
        locationReceiver = new LocationReceiver(this);
        IntentFilter filter = new IntentFilter("com.cynelia.get_location");
        getActivity().registerReceiver(locationReceiver, filter);

        LocationHelper.requestLocation();

        // Locating starts only when nothing is cached; with a cached location the base class's
        // normal loading proceeds.
        if (!hasLocation()) {
            startLocating();
        }
    }

    @Override
    final protected void addListHeader(LayoutInflater inflater, ListView listView) {
        super.addListHeader(inflater, listView);

        // Both status views start hidden, and only updateEmptyState shows them.
        headerView = inflater.inflate(R.layout.fragment_nearby_header, null);
        statusIcon = (ImageView) headerView.findViewById(R.id.retry_islands);
        statusIcon.setVisibility(View.GONE);
        emptyView = headerView.findViewById(R.id.empty_layout);
        emptyView.setVisibility(View.GONE);

        headerView.findViewById(R.id.retry).setOnClickListener(this);

        listView.addHeaderView(headerView);
    }

    private void hideStatus() {
        statusIcon.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void onComplete() {
        // After onDestroyView the header fields are null, so this check keeps a late completion
        // from touching views that no longer exist.
        if (headerView != null) {
            hideStatus();
        }
        super.onComplete();
    }

    @Override
    public final void onFailure(int selectedTab, String reason) {
        super.onFailure(selectedTab, reason);
        updateEmptyState(selectedTab);
    }

    /**
     * Shows a status only when the header exists and the adapter holds zero items; with 5 items,
     * for example, it just hides both views. Tab 0 shows the no-data icon, -1 shows the empty
     * layout, and any other value leaves the views as they were.
     */
    void updateEmptyState(int selectedTab) {
        if (headerView == null)
            return;
        if (adapter == null || adapter.getCount() != 0) {
            hideStatus();
            return;
        }
        if (selectedTab == 0) {
            statusIcon.setImageResource(R.drawable.global_nodata);
            statusIcon.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else if (selectedTab == -1) {
            statusIcon.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showError(int selectedTab, String reason) {
        super.showError(selectedTab, reason);
        updateEmptyState(selectedTab);
    }

    @Override
    final protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_nearby, null);
    }

    @Override
    public void onDestroyView() {
        // Clearing these references makes the headerView null checks in onComplete,
        // updateEmptyState and onClick skip their work once the view hierarchy is gone.
        headerView = null;
        statusIcon = null;
        emptyView = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry: {
                if (headerView != null) {
                    // Retry hides the status views. With no adapter, only the location request
                    // happens.
                    hideStatus();
                }

                // A location is requested on every retry, even when the adapter does not exist yet
                // and nothing else happens.
                LocationHelper.requestLocation();

                if (adapter != null) {
                    if (hasLocation()) {
                        // refresh.
                        adapter.reloadFromNetwork();
                    } else {
                        // Stopping first removes any pending runnable, so only one locating pass
                        // is queued.
                        stopLocating();
                        startLocating();
                    }
                }
                break;
            }
            default:
        }
    }

    // Retry locate.
    private void retryLocation() {
    	
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }

        LocationHelper.requestLocation();

        if (adapter != null) {
            if (hasLocation()) {
                // refresh.
                adapter.reloadFromNetwork();
            } else {
            	stopLocating();
                startLocating();
            }
        }

    }

    // Retry locate.
    private void retryLocate() {
        LocationHelper.requestLocation();
        
        if (adapter != null) {
            if (hasLocation()) {
                // refresh.
                adapter.reloadFromNetwork();
            } else {
            	stopLocating();
                startLocating();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is read by showLocatingToast and loadMoreWithLocation, so their toasts appear
        // only between onResume and onPause.
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void registerLocationReceiver() {
        locationReceiver = new LocationReceiver(this);
        IntentFilter filter = new IntentFilter("com.cynelia.get_location");
        getActivity().registerReceiver(locationReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the receiver from being unregistered twice.
        if (locationReceiver != null) {
            getActivity().unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
        stopLocating();
    }

    @Override
    public final BaseListAdapter createAdapter() {
        // Kept in a field so retry and the empty-state check can reach the adapter and read its
        // item count.
        adapter = new NearbyItemAdapter(getActivity());
        adapter.openItem(displayMode);
        return adapter;
    }

    @Override
    public final void onLoadMore() {

        // Without a location the request is dropped silently; loadMoreWithLocation is the variant
        // that tells the user.
        if (hasLocation()) {
            super.onLoadMore();
        }
    }

    public final void loadMoreWithLocation() {
        if (hasLocation()) {
            super.onLoadMore();
        } else {
            if (!paused) {
                ToastUtil.show(getActivity(), "定位失败");
            }
        }
    }

    @Override
    public void onRefresh() {
        if (hasLocation()) {
            super.onRefresh();
        } else {
            // Tab 0 makes updateEmptyState show the no-data icon when the list is empty, and
            // finishRefresh is still called so the refresh does not stay open.
            showError(0, null);
            finishRefresh();
        }
    }

    private static boolean hasLocation() {
        return (LocationHelper.getLastLocation() != null);
    }

    private void startLocating() {
        if (handler == null) {
            handler = new Handler();
        }
        // A new runnable is made each time and the previous one is not removed here, so a caller
        // that may already have one pending calls stopLocating first, as the retry path does.
        locationRunnable = new LocationRunnable(this);
        handler.post(locationRunnable);

        // finishRefresh follows the post, closing any refresh that was waiting on a location.
        finishRefresh();
    }

    final void stopLocating() {
        // Without a handler nothing has ever been posted, so there is nothing to remove.
        if (handler != null) {
            handler.removeCallbacks(locationRunnable);
            locationRunnable = null;
        }
    }

    void showLocatingToast() {
        if (!paused) {
            ToastUtil.show(getActivity(), loadingText);
        }
    }

}
