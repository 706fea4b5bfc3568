/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry serves
 * as a jar: one location reported by LocationClient.
 */
package com.baidu.location;

public class BDLocation {

	/** A location was found. */
	public static final int TypeGpsLocation = 61;
	/** No location could be found. */
	public static final int TypeServerError = 167;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(int locType, double latitude, double longitude, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	/** TypeGpsLocation for a location, TypeServerError when none was found. */
	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address, or null when the client's option did not ask for it (addrType "all"). */
	public String getAddrStr() {
		return addrStr;
	}
}
