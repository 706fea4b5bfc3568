package com.cynelia.adapter;

/**
 * Callback when a task has completed. 
 * 
 *
 */
public interface ResultCallback {
    
	/**
	 * 
	 * Handles the result when the task has completed. 
	 */
	void onComplete();
	
	
	/**
	 * Carries a code and info text describing why the task failed.
	 */
	void onFailure(int what, String info);
}
