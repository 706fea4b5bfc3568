/*
 * Paged source of the providers in one category. Each page request carries the category id and,
 * when a last location is known, its longitude and latitude; reset reports a page size of 20.
 * addAllItems merges a loaded page into the list and drops providers whose id is already present.
 */
package com.cynelia.lifeservice.adapter;

import com.cynelia.data.PageEventListener;
import com.cynelia.data.PagedAdapterDataManager;
import com.cynelia.data.mode.ProviderInfo;
import com.cynelia.data.mode.ProviderListRequest;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

import java.util.List;

final class ServiceListRequest extends PagedAdapterDataManager {

    private final int pageSize = 20;
    private String categoryId;

    public ServiceListRequest(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected PageEventListener newPage() {
        ProviderListRequest r = new ProviderListRequest();
        r.categoryId = this.categoryId;
        LocationInfo loc = LocationHelper.getLastLocation();
        // Without a known location, the request's coordinates stay at their defaults.
        if (loc != null) {
            r.longitude = loc.longitude;
            r.latitude  = loc.latitude;
        }

        return r;
    }

    @Override
    protected int reset() {
        return pageSize;
    }

    // Appends only the new items whose provider id is not already in the list.
    @Override
    protected void addAllItems(List dataList, List newData) {
        // Nothing is merged when either list is null or empty.
        if (dataList == null || dataList.size() <= 0 || newData == null || newData.size() <= 0) {
            return;
        }

        // Sized to the current list; slots for entries that are not ProviderInfo, or that have no
        // id, stay null and never match, because equals(null) is false.
        String[] existingIds = new String[dataList.size()];
        int count = 0;
        for (Object o : dataList) {
            if (o instanceof ProviderInfo) {
                ProviderInfo info = (ProviderInfo) o;
                if (info.getProviderId() != null) {
                    existingIds[count] = info.getProviderId();
                    count++;
                }
            }
        }

        // Example: existing ids {a, b} and a new page {b, c} append only c. Items with a null id
        // are dropped. An id repeated within the new page is appended each time, because
        // existingIds is not updated as items are added.
        for (Object o : newData) {
            if (o instanceof ProviderInfo) {
                ProviderInfo info = (ProviderInfo) o;
                if (info.getProviderId() != null) {
                    boolean isDuplicate = false;
                    
                    // A linear scan, so a merge costs the current size times the page size in
                    // comparisons.
                    for (int i = 0; i < existingIds.length; i++) {
                        String id = existingIds[i];
                        if (info.getProviderId().equals(id)) {
                            isDuplicate = true;
                            break;
                        }
                    }
                    
                    if (!isDuplicate) {
                        dataList.add(o);
                    }
                }
            }
        }
    }

    private ProviderListRequest getLoadedCount() {
        ProviderListRequest r = new ProviderListRequest();
        r.categoryId = this.categoryId;
        LocationInfo loc = LocationHelper.getLastLocation();
        if (loc != null) {
            r.longitude = loc.longitude;
            r.latitude  = loc.latitude;
        }

        return r;
    }

}
