/*
 * Post list for one zone, identified by the "xjy_zone_id" argument, with a header that shows the
 * zone's name, statistics, location button and top posts. The header is hidden when first added,
 * then ZoneInfoRequest fills zoneInfo through ZonePostResponseHandler, which calls
 * onZoneInfoLoaded and bindHeader. Each refresh requests the zone info again alongside the list
 * reload in the parent. zoneInfo lasts as long as the fragment instance, while headerView follows
 * the view lifecycle, so a cached zoneInfo is bound straight away when the view is recreated.
 */
package com.cynelia.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.TopicActivity;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.chat.LocationMapActivity;
import com.cynelia.community.adapter.NearbyZoneAdapter;
import com.cynelia.community.postdetail.PostDetailActivity;
import com.cynelia.community.widget.TopPostsLinearLayout;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.TopPostItemData;
import com.cynelia.data.mode.community.ZoneInfoRequest;
import com.cynelia.data.mode.community.ZoneInfoResponse;
import com.cynelia.util.CommonUtils;

public class ZonePostListFragment extends PostListFragment {
    private String zoneId;
    private NearbyZoneAdapter zonePostAdapter;

    private View headerView;
    /**
     * Filled with the formatted user count and post count, in that order.
     */
    private final String statsFormat = "人数：%s    帖子：%s";

    /**
     * Package-visible so the response handler path and click handlers can read the latest zone
     * info. It is null until the first successful response.
     */
    ZoneInfoResponse zoneInfo;

    public final void reload() {
        onRefresh();
    }
    
    /**
     * Returns -1 until createAdapter has built the adapter. Otherwise the adapter's
     * openAccountInfo value is returned.
     */
    public final int getItemCount() {
    	if(zonePostAdapter != null)
    		return zonePostAdapter.openAccountInfo();
    	else return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments must be non-null, so the fragment has to be created with an arguments
        // bundle.
        zoneId = args.getString("xjy_zone_id");
    }

    @Override
    public final BaseListAdapter createAdapter() {
        // The adapter is created once and bound to the zone id read in onCreate, so onCreate must
        // run first.
        if (zonePostAdapter == null) {
            zonePostAdapter = new NearbyZoneAdapter(getActivity(), zoneId);
        }
        return zonePostAdapter;
    }

    @Override
    protected final void addListHeader(LayoutInflater inflater, ListView listView) {
        headerView = inflater.inflate(R.layout.header_zone, null);
        // The header starts hidden and is shown by updateHeaderVisibility only when the zone has
        // top posts.
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);

        // A zoneInfo kept from an earlier view is bound right away instead of being requested
        // again.
        if (zoneInfo == null) {
            requestZoneInfo();
        } else {
            bindHeader();
        }
    }

    @Override
    protected final void addFooterViews(LayoutInflater inflater, ListView listView) {
        // this list don't need footer
    }

    @Override
    public void onDestroyView() {
        // Dropping the header reference lets updateHeaderVisibility skip work while no view
        // exists.
        headerView = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The zone info is requested before the parent reloads the list, so a refresh also updates
        // the header and top posts.
        requestZoneInfo();
        super.onRefresh();
    }

    private void requestZoneInfo() {
        ZoneInfoRequest request = new ZoneInfoRequest();
        request.zoneId = zoneId;
        request.listener = new ZonePostResponseHandler(this);
        request.send();
    }

    /**
     * A response can arrive after onDestroyView has cleared headerView. bindHeader then throws a
     * NullPointerException, which is printed here instead of crashing.
     */
    void onZoneInfoLoaded(final BaseResponse result) {
        this.zoneInfo = (ZoneInfoResponse)result;
        try {
            bindHeader();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void refreshHeaderVisibility() {
        updateHeaderVisibility();
    }

    final void bindHeader() {
        updateHeaderVisibility();

        if (zoneInfo != null) {

        	TopPostsLinearLayout topPostsLayout = (TopPostsLinearLayout) headerView.findViewById(R.id.zone_top_posts_layout);
        	topPostsLayout.setTopPosts(zoneInfo.topPosts);
        	topPostsLayout.setListener(new TopPostItemClickListener(this));

        	String zoneName = zoneInfo.zoneName;
        	TextView titleView = (TextView) headerView.findViewById(R.id.zone_list_title);
        	titleView.setText(zoneName);

        	TextView iconView = (TextView) headerView.findViewById(R.id.zone_icon_view);
        	// The icon shows the first character of the name, so a zone named "Park" shows "P". A
        	// null or empty name is passed through as it is.
        	if (zoneName != null && zoneName.length() > 0) {
        		iconView.setText(zoneName.substring(0, 1));
        	} else {
        		iconView.setText(zoneName);
        	}

        	TextView detailView = (TextView) headerView.findViewById(R.id.zone_statistics);
        	// Counts go through CommonUtils.formatCount before being placed into statsFormat.
        	String detail = String.format(statsFormat,
        			CommonUtils.formatCount(zoneInfo.userCount),
        			CommonUtils.formatCount(zoneInfo.postCount));
        	detailView.setText(detail);

            View locationView = headerView.findViewById(R.id.zone_location_button);
            // -999.0 marks a missing coordinate
            if (zoneInfo.longitude != -999.0 && zoneInfo.latitude != -999.0) {
                locationView.setOnClickListener(new ZoneLocationClickListener(this));
                locationView.setVisibility(View.VISIBLE);
            } else {
                locationView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only reachable from the location button, which gets its listener only when both coordinates
     * are present.
     */
    void openLocationMap() {
        LocationMapActivity.start(getActivity(), zoneInfo.longitude, zoneInfo.latitude);
    }

    private void bindTopPosts(View headerView) {
    	TopPostsLinearLayout topPostsLayout = (TopPostsLinearLayout) headerView.findViewById(R.id.zone_top_posts_layout);
    	topPostsLayout.setTopPosts(zoneInfo.topPosts);
    	topPostsLayout.setListener(new TopPostItemClickListener(this));
    }

	/**
	 * Any failure, such as a position outside topPosts or a null zoneInfo, is printed and ignored.
	 * Types other than "special" and "post" do nothing.
	 */
	void openTopPost(int position) {
		try {
			TopPostItemData topPostItemData = (TopPostItemData) zoneInfo.topPosts.get(position);
			String type = topPostItemData.getDataType();
			// For "special" the data content is passed to TopicActivity, and for "post" it is the
			// post id for PostDetailActivity.
			if (type.equals("special")) {
				TopicActivity.startTopic(topPostItemData.getDataContent(),
						getActivity());
			} else if (type.equals("post")) {
				PostDetailActivity.start(topPostItemData.getDataContent(), true, getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The header is visible only when zoneInfo has at least one top post. With zero top posts,
     * even the name and statistics stay hidden.
     */
    final void updateHeaderVisibility() {
    	if (headerView != null) {
    		if (zoneInfo == null || zoneInfo.topPosts == null || zoneInfo.topPosts.size() <= 0) {
                headerView.setVisibility(View.GONE);
    		} else {
                headerView.setVisibility(View.VISIBLE);
    		}
        }
    }
}
