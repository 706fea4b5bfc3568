/*
 * Answers the delete-image confirmation dialog. Both buttons close it, and only the right one
 * tells the grid's listener, if there is one, to remove the image at the slot position captured
 * when the dialog opened.
 */
package com.cynelia.community;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class ImageDeleteDialogCallback implements ButtonListener {
    
    final ImageGridController grid;
    
    private final int position;
    
    ImageDeleteDialogCallback(ImageGridController grid, int position) {
        this.grid = grid;
        this.position = position;
    }
    
    @Override
    public final void onRightClick(Dialog dialog) {
        dialog.cancel();
        if (grid.listener != null) {
            grid.listener.onRemoveClick(position);
        }
    }
    
    @Override
    public final void onLeftClick(Dialog dialog) {
        dialog.cancel();
    }
}
