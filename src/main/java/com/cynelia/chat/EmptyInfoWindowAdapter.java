/*
 * Map info-window adapter for SendLocationMapActivity that returns null from both getInfoWindow
 * and getInfoContents for every marker, so it supplies no custom view.
 */
package com.cynelia.chat;

import android.view.View;

import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.model.Marker;

final class EmptyInfoWindowAdapter implements InfoWindowAdapter {

        final SendLocationMapActivity activity;

        EmptyInfoWindowAdapter(SendLocationMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public final View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public final View getInfoContents(Marker marker) {
            return null;
        }

    }
