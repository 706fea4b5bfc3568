/*
 * Registers a proximity sensor listener at normal delay and unregisters it on request; the
 * ProximityListener is stored on the watcher, and ProximitySensorListener reads it from there.
 */
package com.cynelia.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ProximityWatcher {
	
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	ProximityListener listener;
	private  final int sensorDelay = 3;
	private SensorEventListener sensorListener;
	
	public final void startWatching(Context context, ProximityListener listener) {
		this.listener = listener;
		sensorListener = new ProximitySensorListener(this);
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Null on a device without a proximity sensor, in which case stopWatching skips
		// unregistering.
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public final void stopWatching() {
		if (sensorListener != null && proximitySensor != null) {
			sensorManager.unregisterListener(sensorListener, proximitySensor);
			// Clearing both fields turns a second stopWatching call into a no-op.
			sensorListener = null;
			proximitySensor = null;
		}
	}
}
