/*
 * Callbacks from the image grid for removing a slot's image or adding a new one.
 */
package com.cynelia.community;

public interface ImageGridListener {
	
    public void onRemoveClick(int position);
    
    public void onAddClick();
}
