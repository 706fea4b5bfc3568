/*
 * Receives clicks from the nearby-zone row's NearbyZoneLinearLayout. Picking a zone opens that
 * zone's post list, and dismissing logs an analytics event and opens the full nearby zone list
 * with the adapter's current nearbyCount.
 */
package com.cynelia.community.adapter;

import com.cynelia.community.NearbyZoneListActivity;
import com.cynelia.community.ZonePostListActivity;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.community.ZoneInfo;
import com.cynelia.widget.CommunityDataListener;

final class NearbyZoneClickListener implements CommunityDataListener
{
	final NearbyPostAdapter adapter;

	NearbyZoneClickListener(final NearbyPostAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onItemSelected(final ZoneInfo zoneInfo)
	{
		ZonePostListActivity.start(adapter.context, zoneInfo.zoneId, zoneInfo.zoneName);
	}

	@Override
	public final void onDismiss()
	{
		UmengEvents.onEvent(adapter.context, "nearby_page_zone");
		NearbyZoneListActivity.start(adapter.context, adapter.nearbyCount);
	}
}
