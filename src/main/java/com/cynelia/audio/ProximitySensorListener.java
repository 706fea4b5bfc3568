/*
 * Turns every proximity reading into an onNear or onFar call on the watcher's current listener,
 * even when the state has not changed.
 */
package com.cynelia.audio;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximitySensorListener implements SensorEventListener {
	
	final ProximityWatcher owner;
	
	ProximitySensorListener(ProximityWatcher watcher) {
		this.owner = watcher;
	}
	
	@Override
	public final void onSensorChanged(SensorEvent event) {
		// a distance of 3 or less counts as near
		if (event.values[0] <= 3.0F) {
			if (owner.listener != null)
				owner.listener.onNear();
		}
		else {
			if (owner.listener != null)
				owner.listener.onFar();
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
