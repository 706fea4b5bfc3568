package com.cynelia.adapter;

/**
 * A callback when search field is empty or not empty
 * 
 *
 */
public interface FilterListener {

	/**
	 * Notifies the current state of the search field
	 * 
	 * @param empty  {@code true} if empty
	 */
	void onFilterStateChanged(final boolean empty);
}
