/*
 * Receives near and far readings from ProximitySensorListener.
 */
package com.cynelia.audio;

public interface ProximityListener {
	
	public abstract void onNear();
	
	public abstract void onFar();
}
