package com.cynelia.adapter;

/**
 * A message observer that can also be asked to refresh. 
 * 
 *
 */
public interface RefreshableListCallback extends MessageCallback {
	
	/**
	 * Asks the observer to reload its list.
	 */
	void onRefresh();
}
