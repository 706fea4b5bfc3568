/*
 * Callback that LoadingDialog invokes from onBackPressed after its own handling.
 */
package com.cynelia.widget;

public interface BackPressedListener {
	public void onBackPressed2();
}
