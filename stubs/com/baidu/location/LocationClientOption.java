/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
 * registry serves as a jar: how a LocationClient reports.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = false;
	String addrType = "";
	int scanSpan = 0;
	boolean cacheDisabled = false;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** "all" asks for the address with each location. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** Reports a location every scanSpan ms while started; below 1000 it reports once per request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
