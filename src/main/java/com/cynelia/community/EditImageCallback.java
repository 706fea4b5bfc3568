/*
 * Receives one thumbnail in the edit screen's sequential loading. If the activity still lives, a
 * non-null drawable is added to its thumbnails and the grid is notified, then loading moves on to
 * index + 1, so a failed load skips that one image.
 */
package com.cynelia.community;

import com.cynelia.image.WidgetCallback;
import com.cynelia.widget.CountingBitmapDrawable;

final class EditImageCallback implements WidgetCallback {
    
    final EditPostActivity activity;
    
    private final int index;
    
    private final int total;
    
    EditImageCallback(EditPostActivity activity, int index, int total) {
        this.activity = activity;
        this.index = index;
        this.total = total;
    }
    
    @Override
    public final void onLoaded(CountingBitmapDrawable d) {
        if (!activity.isDestroyed) {
            if (d != null) {
                activity.thumbnails.add(d);
                activity.notifyGridChanged();
            }
            activity.loadSmallImage(index + 1, total);
        }
    }
}
