/*
 * Called by the flag click listeners after they dismiss their dialog and save its flag.
 */
package com.cynelia.util;

public interface DialogCallback {
	void onConfirm();
}
