/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), a location device
 * that no registry serves as a jar. This plain stand-in finds no real position: when started (and
 * on requestLocation, and every scanSpan ms when the option's scanSpan is 1000 or more) it reports
 * to its registered listeners, on the main thread, the location set on this machine by the system
 * properties
 *   baidu.location.latitude   (default 39.9042)
 *   baidu.location.longitude  (default 116.4074)
 *   baidu.location.address    (default "北京市东城区"; given only when the option's addrType is "all")
 * A value that is not a number gives a report with loc type TypeServerError.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String PROPERTY_LATITUDE = "baidu.location.latitude";
	public static final String PROPERTY_LONGITUDE = "baidu.location.longitude";
	public static final String PROPERTY_ADDRESS = "baidu.location.address";
	static final String DEFAULT_LATITUDE = "39.9042";
	static final String DEFAULT_LONGITUDE = "116.4074";
	static final String DEFAULT_ADDRESS = "北京市东城区";

	private static final int MIN_SCAN_SPAN = 1000;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable reportRunnable = new Runnable() {
		@Override
		public void run() {
			if (started) {
				report();
				if (option.scanSpan >= MIN_SCAN_SPAN) {
					handler.postDelayed(this, option.scanSpan);
				}
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(reportRunnable);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more report; 0 when it will come, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					report();
				}
			}
		});
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(reportRunnable);
	}

	private BDLocation readLocation() {
		try {
			double latitude = Double.parseDouble(System.getProperty(PROPERTY_LATITUDE, DEFAULT_LATITUDE).trim());
			double longitude = Double.parseDouble(System.getProperty(PROPERTY_LONGITUDE, DEFAULT_LONGITUDE).trim());
			String address = "all".equals(option.addrType) ? System.getProperty(PROPERTY_ADDRESS, DEFAULT_ADDRESS) : null;
			return new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude, address);
		} catch (NumberFormatException e) {
			return new BDLocation(BDLocation.TypeServerError, Double.NaN, Double.NaN, null);
		}
	}

	private void report() {
		BDLocation location = readLocation();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
