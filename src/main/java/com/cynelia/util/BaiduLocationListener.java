package com.cynelia.util;

import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Registered on the Baidu location client. The first usable fix ends the locating round: it
 * becomes LocationHelper's last location, is stored in the "user" preferences where
 * loadCachedLocation reads it back, and is announced with the get_location broadcast.
 */
final class BaiduLocationListener implements BDLocationListener {

	final LocationHelper helper;

	BaiduLocationListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A round without a result is left to the timeout task.
		if (location == null || location.getLocType() == BDLocation.TypeServerError
				|| !LocationInfo.isValidCoordinate(location.getLongitude())
				|| !LocationInfo.isValidCoordinate(location.getLatitude())) {
			return;
		}
		LocationInfo info = new LocationInfo();
		info.latitude = location.getLatitude();
		info.longitude = location.getLongitude();
		info.address = location.getAddrStr();
		info.locationTime = System.currentTimeMillis();

		LocationHelper.lastLocation = info;
		LocationHelper.lastLocationTime = info.locationTime;

		// Doubles are stored as their raw long bits, the form CommonUtils.getDouble reads.
		SharedPreferences.Editor editor = helper.context.getSharedPreferences("user", 0).edit();
		editor.putLong("longitude", Double.doubleToRawLongBits(info.longitude));
		editor.putLong("latitude", Double.doubleToRawLongBits(info.latitude));
		editor.putLong("location_time", info.locationTime);
		editor.putString("location_addr", info.address != null ? info.address : "");
		editor.commit();

		helper.cancelTimer();
		helper.stopLocating();
		helper.sendLocationBroadcast();
	}
}
