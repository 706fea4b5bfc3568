package com.cynelia.adapter;

import com.cynelia.widget.HomeLockTouchFrameLayout;

/**
 * Callback for the items selection. 
 * 
 *
 */
public interface ItemActionHost {

	void onItemSelected(final String itemId);
	
	/**
	 * May return null; JoinedItemAdapter guards its calls to this.
	 */
	HomeLockTouchFrameLayout getHomeLock();

}
