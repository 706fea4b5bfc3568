/*
 * Shows one item's position on a 2D AMap map. The item arrives as a serialized ItemDetail intent
 * extra, and its latitude and longitude become the camera target. A marker titled with the item
 * name is added there with its info window open. ZoomAnimator and MapInfoAdapter reach back into
 * this activity for map, location and handler.
 */
package com.cynelia.activity.map;

import android.os.Bundle;
import android.os.Handler;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.mode.ItemDetail;

/**
 * 高德地图
 */
public class AMapActivity extends XJYReturnHomeFragmentActivity {

    /**
     * Set as a side effect of readItemLocation, so readItemLocation must run before onRecordStart
     * reads it.
     */
    private ItemDetail item;
    private static final String mapTitle = "地图";
    private final int zoomLevel = 15;

    protected AMap map;
    protected LatLng location;

    /**
     * Created with the activity; ZoomAnimator reposts itself through this handler.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the map exists so that both location and item are ready for onRecordStart
        // below.
        location = this.readItemLocation();

        setContentView(R.layout.activity_amap);

        bindBackButton();
        setTitle(mapTitle);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map);
        map = mapFragment.getMap();
        map.setInfoWindowAdapter(new MapInfoAdapter(this));

        onRecordStart();

        map.moveCamera(CameraUpdateFactory.newLatLng(location));
        // This second move sets target and zoom 15 together, so the camera ends centred on the
        // item at that level.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void resetMap() {
        map.setInfoWindowAdapter(new MapInfoAdapter(this));

        onRecordStart();

        map.moveCamera(CameraUpdateFactory.newLatLng(location));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
    }

    private void startZoomAnimation() {
        // The first ZoomAnimator step runs after 1000 ms.
        handler.postDelayed(new ZoomAnimator(this), 1000);
    }

    private void refreshLocation() {
        location = readItemLocation();
    }

    protected void onRecordStart() {
        String snippet = null;
        // Items for sale name the seller ("卖家:") and other items name the buyer ("买家", no colon).
        // If that party is null, the snippet stays null.
        if (item.forSale) {
            snippet = item.itemSeller != null ? "卖家:" + item.itemSeller.getNick() : null;
        } else {
            snippet = item.itemBuyer != null ? "买家" + item.itemBuyer.getNick() : null;
        }

        map.addMarker(new MarkerOptions()
                .position(location)
                .title(item.itemName)
                .snippet(snippet)
        ).showInfoWindow();
    }

    protected LatLng readItemLocation() {
        // Precondition: the intent must carry an ItemDetail under this key, because the next line
        // dereferences item.
        item = (ItemDetail) getIntent().getSerializableExtra("ItemDetail");
        return new LatLng(item.itemLatitude, item.itemLongitude);
    }
}
