/*
 * Post loaders that query by place: buildQuery is fixed here to send the list type plus the
 * device's last known coordinates.
 */
package com.cynelia.community.adapter;

import com.cynelia.data.mode.community.NearbyPostListRequest;
import com.cynelia.data.mode.community.PostListRequest;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

public abstract class LocationPostLoader extends PostListLoader {

    /**
     * 使用带当前位置的NearbyPostListRequest。
     * @return request
     */
    @Override
    protected final PostListRequest buildQuery() {
        NearbyPostListRequest request = new NearbyPostListRequest();
        request.filter = this.getListType();
        LocationInfo location = LocationHelper.getLastLocation();
        // With no known location, latitude and longitude keep the request's default values; this
        // query sends no category and no user id.
        if (location != null) {
            request.latitude = location.latitude;
            request.longitude = location.longitude;
        }
        return request;
    }

    private static LocationInfo getLocationInfo() {
        return LocationHelper.getLastLocation();
    }
}
