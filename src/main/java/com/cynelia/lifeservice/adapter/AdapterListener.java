/*
 * Callbacks the adapter fires when a server fetch starts, fails or finishes.
 */
package com.cynelia.lifeservice.adapter;

public interface AdapterListener
{
	void onRefreshing();
	
	void onLoadError(String message);
	
	void onLoadFinished();
}
