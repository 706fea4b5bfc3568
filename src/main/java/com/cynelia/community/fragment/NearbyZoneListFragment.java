/*
 * Fragment showing nearby zones in a pull-to-refresh list backed by a NearbyBlockAdapter.
 * onCreateView builds the list, attaches the adapter and starts the first nearby load. A pull
 * gesture calls refreshNearby, and NearbyZoneCallbackImpl ends the refresh animation and hides the
 * loading indicator when the adapter reports the load has finished or the location is unavailable.
 */
package com.cynelia.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynelia.R;
import com.cynelia.community.adapter.NearbyBlockAdapter;
import com.cynelia.fragment.XJYFragment;

public class NearbyZoneListFragment extends XJYFragment implements PullToRefreshBase.OnRefreshListener {
    /**
     * Created once per fragment instance and reused when the view is rebuilt.
     */
    private NearbyBlockAdapter zoneAdapter;

    /**
     * Package-visible so NearbyZoneCallbackImpl can stop its refresh animation. It stays null
     * until onCreateView has run.
     */
    PullToRefreshListView pullRefreshList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nearby_zone, container, false);
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.fragment_nearby_zone_list);
        pullRefreshList.setOnRefreshListener(this);

        ListView listView = pullRefreshList.getRefreshableView();
        listView.setDividerHeight(0);

        // The adapter must exist before it is set on the list and before loadNearby is called on
        // it.
        initAdapter();
        listView.setAdapter(zoneAdapter);
        zoneAdapter.loadNearby();

        View avatarView = rootView.findViewById(R.id.fragment_nearby_zone_user_avatar);
        // INVISIBLE keeps the avatar's layout space while hiding it, unlike GONE.
        avatarView.setVisibility(View.INVISIBLE);

        return rootView;
    }

    /**
     * Creates the adapter only when none exists, so a rebuilt view reuses the same adapter and
     * listener.
     */
    private void initAdapter() {
        if (zoneAdapter == null) {
            zoneAdapter = new NearbyBlockAdapter(getActivity());
            zoneAdapter.setListener(new NearbyZoneCallbackImpl(this));
        }
    }

    @Override
    public void onRefresh() {
        // Only the adapter is asked to refresh. The pull animation stops once the callback reports
        // that loading has finished.
        zoneAdapter.refreshNearby();
    }
}
