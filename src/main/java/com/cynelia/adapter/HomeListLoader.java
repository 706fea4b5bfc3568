/*
 * Configures the home item list: pages of 10, the string "home" returned from reset, and requests
 * that carry the last known location. Fetched item briefs are merged into the list by
 * ItemBriefMerger.
 */
package com.cynelia.adapter;

import com.cynelia.data.ItemListDataManager;
import com.cynelia.data.ItemBriefMerger;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.HomeRequest;
import com.cynelia.data.mode.itemlist.LocationListRequest;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

import java.util.List;

final class HomeListLoader extends ItemListDataManager {

	private final int pageSize = 10;

	@Override
	protected final int getPageSize() {
		return pageSize;
	}

	@Override
	protected final String reset() {
		return "home";
	}

	@Override
	protected final ItemListRequest newRequest() {
		LocationListRequest request = new HomeRequest();
		LocationInfo location = getLocation();
		// Without a last known location, the coordinates keep the request's default values.
		if (location != null) {
			request.latitude = location.latitude;
			request.longitude = location.longitude;
		}
		return request;
	}

	@Override
	protected final void addAllItems(List source,
			List dest) {
		// Merging is delegated to appendNewBriefs rather than done as a plain addAll.
		ItemBriefMerger.appendNewBriefs(source, dest);
	}

	private static LocationInfo getLocation() {
		return LocationHelper.getLastLocation();
	}
}
