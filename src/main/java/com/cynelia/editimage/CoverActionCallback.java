/*
 * Callbacks for the two cover actions: clearing the cover and setting the image as the cover.
 */
package com.cynelia.editimage;

public interface CoverActionCallback {
	
	void onClearCover();
	
	void onSetAsCover();
	
}
