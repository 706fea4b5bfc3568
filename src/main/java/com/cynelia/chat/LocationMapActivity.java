/*
 * Opens a map with one marker at a coordinate passed in intent extras; start writes the extras,
 * and readItemLocation reads them back for the base map activity.
 */
package com.cynelia.chat;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.cynelia.activity.map.AMapActivity;

/**
 * 位置消息地图
 */
public class LocationMapActivity extends AMapActivity {

    public static void start(Context context, final double longitude, final double latitude) {
        Intent intent = new Intent(context, LocationMapActivity.class);
        intent.putExtra("longitude", longitude); //经度
        intent.putExtra("latitude", latitude); //纬度
        context.startActivity(intent);
    }

    @Override
    protected final void onRecordStart() {
        map.addMarker(new MarkerOptions().position(location));
    }

    @Override
    protected final LatLng readItemLocation() {
        Intent intent = getIntent();
        // Missing extras default to 0.0. start takes longitude first, but LatLng takes latitude
        // first.
        final double latitude = intent.getDoubleExtra("latitude", 0.0d);
        final double longitude = intent.getDoubleExtra("longitude", 0.0d);
        return new LatLng(latitude, longitude);
    }

}
