/*
 * Shows the last known location on a map with a titled marker and its address, and asks for a
 * fresh fix when none is stored or the stored one is older than 10 seconds. The screen needs an
 * access key. It registers a receiver for the "com.cynelia.get_location" broadcast and unregisters
 * it in onDestroy. reload returns RESULT_OK to the caller and closes the screen.
 */
package com.cynelia.chat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

/**
 * 发送位置消息
 */
public class SendLocationMapActivity extends XJYReturnHomeFragmentActivity {

    private static final String TITLE_LABEL = "所在地点";
    private static final String SEND_LABEL = "发送";
    /**
     * Maximum age of the stored location, in milliseconds, before a new one is requested.
     */
    private static final int MAX_LOCATION_AGE_MS = 10000;
    protected LatLng currentLatLng = null;
    private String address = null; // 当前位置的地址、城市
    protected AMap map;
    private BroadcastReceiver locationReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        // Without an access key the screen closes before any map or receiver is set up, which is
        // why onDestroy checks the receiver for null.
        if (AuthSession.getAccessKey() == null) {
            finish();
            return;
        }
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.roommap);
        map = fragment.getMap();
 
        locationReceiver = new LoginStateReceiver(this);
        final IntentFilter intentFilter = new IntentFilter("com.cynelia.get_location");
        registerReceiver(locationReceiver, intentFilter);
        // The request is started before the map is drawn; setupMap then shows whatever location is
        // already stored.
        refreshLocationIfStale();
        setupMap();

        bindBackButton();
        setTitle(TITLE_LABEL);
        setActionText(SEND_LABEL);
        
    }

    @Override
    protected final void reload() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void registerLocationReceiver() {
        locationReceiver = new LoginStateReceiver(this);
        final IntentFilter intentFilter = new IntentFilter("com.cynelia.get_location");
        registerReceiver(locationReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }
    
    /**
     * 初始化地图显示
     */
    private synchronized void setupMap() {
        // Sets EmptyInfoWindowAdapter as the map's info-window adapter before the marker's info
        // window is shown.
        map.setInfoWindowAdapter(new EmptyInfoWindowAdapter(this));
        showCurrentLocation();
    }
    
    /**
     * 放大地图
     */
    private void zoomMap() {
        map.moveCamera(CameraUpdateFactory.zoomTo(15f));
    }
    
    final void showCurrentLocation() {
        // load current location
        LocationInfo location = LocationHelper.getLastLocation();
        // When no location is stored, currentLatLng keeps any earlier value, so a repeat call adds
        // a marker at the previous point again.
        if (location != null) {
            currentLatLng = new LatLng(location.latitude, location.longitude);
            address = location.address;
        }
        
        if (currentLatLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
            final MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng).title("当前位置" );
            // The snippet is set only when an address is known, so the marker may show just its
            // title.
            if (address != null) {
                markerOptions.snippet(address);
            }
            map.addMarker(markerOptions).showInfoWindow();
        }
        // Zoom level 15 is applied even when there is no location, so the camera then zooms
        // wherever it already is.
        zoomMap();
        
    }
    
    /**
     * 获取地理坐标信息
     */
    private void loadCurrentLocation() {
        LocationInfo location = LocationHelper.getLastLocation();
        if (location != null) {
            currentLatLng = new LatLng(location.latitude, location.longitude);
            address = location.address;
        }
    }
    
    private static void refreshLocationIfStale() {
        // For example, a fix 12000 ms old exceeds 10000 and triggers a request, while a 5000 ms
        // fix is reused as it is.
        if (LocationHelper.getLastLocation() == null || LocationHelper.getLocationAge() > MAX_LOCATION_AGE_MS) {
            LocationHelper.requestLocation();
        }
    }
}
