/*
 * Callback receiving a new position as an int.
 */
package com.cynelia.adapter;

public interface PositionCallback {
	public void onPositionChanged(int position);
}
