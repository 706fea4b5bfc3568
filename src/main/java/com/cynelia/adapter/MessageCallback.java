package com.cynelia.adapter;

/**
 * An observer for various messages. 
 * 
 *
 */
public interface MessageCallback extends ResultCallback {

	void onMessage(final String text);

	/**
	 * Warnings are kept apart from plain messages.
	 */
	void onWarning(final String text);
	
	void onFinish();
}
