/*
 * Steps the map camera from zoom 4 up to 15 around the activity's location, one level per step, by
 * reposting itself on the activity's handler.
 */
package com.cynelia.activity.map;

import com.amap.api.maps2d.CameraUpdateFactory;

final class ZoomAnimator implements Runnable {

    final AMapActivity activity;

    private final int startZoom;
    private final int endZoom;
    private int currentZoom = 4;
    ZoomAnimator(AMapActivity activity) {
        this.activity = activity;
        this.startZoom = 4;
        this.endZoom = 15;
        this.currentZoom = startZoom;
    }

    @Override
    public final void run() {
        // Ends the chain once the activity is flagged destroyed or has no map.
        if (activity.isDestroyedFlag() || activity.map == null) {
            return;
        }
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.location, currentZoom));
        currentZoom++;
        // Example: moves run at zoom 4, 5, …, 15, twelve in all, 50 ms apart. After the move at
        // 15, currentZoom becomes 16 and nothing is reposted.
        if (currentZoom <= endZoom)
            activity.handler.postDelayed(this, 50);
    }
}
