/*
 * Pages nearby items 30 at a time. Every request is built from the current radius, the session key
 * and the last known location, and new results are merged through ItemBriefMerger.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.NearbyRequest;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;
import com.cynelia.image.PageData;

import java.util.List;

public final class NearbyItemManager extends AdapterDataManager {
    private final int pageSize = 30;
    public int radius = 1;

    /**
     * Only stores the radius; it takes effect in the next request built.
     */
    public final void fillPlaceholders(int radius) {
        this.radius = radius;
    }

    @Override
    protected final void addAllItems(List current, List incoming) {
        ItemBriefMerger.appendNewBriefs(current, incoming);
    }

    private ItemListRequest reset() {
        NearbyRequest req = new NearbyRequest();
        req.filter = "nearby";
        req.setDistance(this.radius);
        req.sessionId = AuthSession.getAccessKey();
        LocationInfo loc = LocationHelper.getLastLocation();
        // Without a known location, the coordinates on the request are left unset.
        if(loc != null) {
            req.latitude = loc.latitude;
            req.longitude = loc.longitude;
        }
        return req;
    }

    private static LocationInfo getCurrentLocation() {
        return LocationHelper.getLastLocation();
    }

    @Override
    protected final PageData buildRefreshRequest() {
        ItemListRequest request = reset();
        request.limit = this.pageSize;
        request.from = 0;
        return request;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        int limit = 0;
        int remaining = this.getRemainingCount();
        // Example: 45 remaining asks for 30, and 12 remaining asks for 12; the offset is the
        // current item count.
        if(remaining <= this.pageSize) {
            limit = remaining;
        }
        else {
            limit = this.pageSize;
        }

        ItemListRequest request = this.reset();
        request.from = this.items.size();
        request.limit = limit;
        return request;
    }

    @Override
    protected final PageData buildRequestAt(int count) {
        // Requests the last window ending at count: 75 gives from 45, limit 30; 20 gives from 0,
        // limit 20.
        int limit = count > this.pageSize ? this.pageSize : count;
        int from = count > this.pageSize ? count - this.pageSize : 0;

        ItemListRequest request = this.reset();
        request.from = from;
        request.limit = limit;
        return request;
    }
}
