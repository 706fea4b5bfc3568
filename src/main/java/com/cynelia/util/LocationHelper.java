/*
 * Keeps the last known location in static fields and starts Baidu location requests through one
 * lazily created helper. loadCachedLocation fills that cache from the user preferences, and the
 * getters read it without starting anything. requestLocation and ensureRecentLocation create the
 * instance on first use, start the client, schedule a one-shot timer task and set the shared
 * locating flag. That flag blocks further starts until stopLocating clears it.
 */
package com.cynelia.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cynelia.XJYApplication;

import java.util.Timer;

public final class LocationHelper {

	/**
	 * Default staleness limit for ensureRecentLocation: 180000 ms, which is three minutes.
	 */
	private static final int LOCATION_TIMEOUT_MS = 180000;
	private static LocationHelper instance;
	Timer timer;
	LocationClient locationClient = null;
	private int timeoutMs = 60000;
	Context context;
	static LocationInfo lastLocation = null;
	static long lastLocationTime = 0;
	static boolean locating = false;

	static void logMessage(String msg) {
	}

	private LocationHelper(Context context) {
		this.context = context.getApplicationContext();
		locationClient = new LocationClient(this.context);
		locationClient.registerLocationListener(new BaiduLocationListener(this));
		configureClient();
	}

	public static void loadCachedLocation() {
		LocationInfo location = null;
		if (XJYApplication.appContext != null) {
			SharedPreferences preferences = XJYApplication.appContext.getSharedPreferences("user", 0);

			// Nothing is read unless a longitude was stored, and each coordinate must pass
			// LocationInfo.isValidCoordinate or no location is built.
			if (preferences.contains("longitude")) {
				double longitude = CommonUtils.getDouble(preferences, "longitude", -999);
				double latitude = CommonUtils.getDouble(preferences, "latitude", -999);
				long locationTime = preferences.getLong("location_time", 0);
				String addr = preferences.getString("location_addr", "");

				if ((LocationInfo.isValidCoordinate(longitude)) && (LocationInfo.isValidCoordinate(latitude))) {
					location = new LocationInfo();
					location.locationTime = locationTime;
					location.longitude = longitude;
					location.latitude = latitude;
					location.address = addr;
				}
			}
		}
		// The cache is overwritten even when nothing valid was found, which leaves it null; in
		// that case lastLocationTime keeps its previous value.
		lastLocation = location;
		if (lastLocation != null) {
			lastLocationTime = lastLocation.locationTime;
		}
	}

	public static LocationInfo getLastLocation() {
		return lastLocation;
	}

	public static double getLongitude() {
		return lastLocation != null ? lastLocation.longitude : -999;
	}

	public static double getLatitude() {
		return lastLocation != null ? lastLocation.latitude : -999;
	}

	public static long getLastLocationTime() {
		return lastLocationTime;
	}

	public static long getLocationAge() {
		// If no location was ever loaded, lastLocationTime is 0, so the age equals the current
		// epoch time in milliseconds.
		return System.currentTimeMillis() - lastLocationTime;
	}

	public static void requestLocation() {
		ensureInstance();
		instance.startLocating();
	}

	public static boolean ensureRecentLocation() {
		ensureInstance();
		return instance.startIfStale(LOCATION_TIMEOUT_MS);
	}

	public static boolean ensureRecentLocation(int requestMinutes) {
		ensureInstance();
		// Minutes are converted to milliseconds; for example, 10 gives 600000.
		return instance.startIfStale(requestMinutes * 60000);
	}

	public static boolean isLocationCached(int requestMinutes) {
		// Cached means a location exists and is less than 300000 ms (five minutes) old.
		return (lastLocation != null) && (System.currentTimeMillis() - lastLocationTime < 300000L);
	}

	private static void ensureInstance() {
		if (instance == null) {
			instance = new LocationHelper(XJYApplication.getAppContext());
		}
	}

	private void configureClient() {

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true); // 打开gps

		option.setAddrType("all");

		option.setScanSpan(3 * 1000);
		option.disableCache(true);
		locationClient.setLocOption(option);
	}

	private void startLocating() {
		// The static flag stops a second call from starting the client or another timer while a
		// request is running.
		if (!locating) {
			locationClient.start();
			if ((locationClient != null) && (locationClient.isStarted())) {
				locationClient.requestLocation();
			}
			timer = new Timer();
			timer.schedule(new LocationRefreshTask(this, (byte) 0), timeoutMs);

			locating = true;
		}
	}

	private boolean isLocationFresh() {
		return startIfStale(LOCATION_TIMEOUT_MS);
	}

	/**
	 * Returns false only when it starts a new request, which happens when none is running and the
	 * last fix is at least timeout ms old. With timeout 180000, a fix 200000 ms old starts
	 * locating and returns false, while a fix 60000 ms old returns true.
	 */
	private boolean startIfStale(int timeout) {
		boolean result = true;
		if ((!locating) && (System.currentTimeMillis() - lastLocationTime >= timeout)) {
			startLocating();
			result = false;
		}
		return result;
	}

	void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	void stopLocating() {
		if (locationClient != null) {
			locationClient.stop();
		}

		locating = false;
	}

	void sendLocationBroadcast() {
		context.sendBroadcast(new Intent("com.cynelia.get_location"));
	}
}
