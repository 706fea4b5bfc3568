/*
 * Info window adapter for AMapActivity's map that supplies no custom views.
 */
package com.cynelia.activity.map;

import android.view.View;

import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.model.Marker;

final class MapInfoAdapter implements InfoWindowAdapter {

    final AMapActivity activity;

    MapInfoAdapter(AMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        // Returning null here and from getInfoContents leaves AMap to draw its default window with
        // the marker's title and snippet.
        return null;
    }
    @Override
    public final View getInfoContents(Marker marker) {
        return null;
    }
}
