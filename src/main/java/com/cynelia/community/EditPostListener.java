/*
 * Forwards grid clicks to the edit screen: a remove click passes its slot index to removeImage,
 * and an add click opens the image picker.
 */
package com.cynelia.community;

final class EditPostListener implements ImageGridListener {
    
    final EditPostActivity activity;
    
    EditPostListener(EditPostActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onRemoveClick(int index) {
        activity.removeImage(index);
    }
    
    @Override
    public final void onAddClick() {
        activity.openImagePicker();
    }
}
