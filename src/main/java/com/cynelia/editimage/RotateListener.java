/*
 * Callbacks for rotating the image left or right.
 */
package com.cynelia.editimage;

public interface RotateListener {

	void onRotateLeft();

	void onRotateRight();

}
