/*
 * Callbacks for picking one of the four editing tools.
 */
package com.cynelia.editimage;

public interface ToolSelectCallback {
	
	void onFilterSelected();
	
	void onCropSelected();
	
	void onRotateSelected();
	
	void onTextSelected();

}
