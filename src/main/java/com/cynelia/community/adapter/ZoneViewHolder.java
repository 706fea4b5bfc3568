/*
 * Holds the zone row's view for the nearby adapter: createView attaches it as the view's tag, and
 * bindView fills zoneView.
 */
package com.cynelia.community.adapter;

import com.cynelia.widget.NearbyZoneLinearLayout;

final class ZoneViewHolder
{
	final NearbyPostAdapter adapter;

	public NearbyZoneLinearLayout zoneView;

	ZoneViewHolder(NearbyPostAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
