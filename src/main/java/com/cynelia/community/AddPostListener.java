/*
 * Forwards image-grid clicks to the add-post screen: a remove click passes its slot index to
 * removeImage, and an add click starts image picking.
 */
package com.cynelia.community;

final class AddPostListener implements ImageGridListener {
    
    final AddPostActivity activity;
    
    AddPostListener(AddPostActivity activity) {
        this.activity = activity;
        
    }
    
    @Override
    public final void onRemoveClick(int index) {
        activity.removeImage(index);
    }
    
    @Override
    public final void onAddClick() {
        activity.pickImages();
    }
}
