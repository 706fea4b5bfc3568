/*
 * Callback that reports a changed integer value.
 */
package com.cynelia.editimage;

public interface ValueChangeListener {
	void onValueChanged(int value);
}
