/*
 * Receives progress ticks, download failures and stops from AudioPlayer.
 */
package com.cynelia.audio;

public interface PlaybackCallback {

	public abstract void onProgress(int current, int seekLimit);
	
	public abstract void onLoadFailed();
	
	public abstract void onStopped();
}
