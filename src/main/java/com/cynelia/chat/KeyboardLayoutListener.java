/*
 * Global layout listener for ChatWithoutItemActivity that tracks rootLayout's height across
 * layouts and collapses scrollLayout when the height shrinks.
 */
package com.cynelia.chat;

import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatWithoutItemActivity activity;
    private int currentHeight;
    private int lastHeight;

    KeyboardLayoutListener(ChatWithoutItemActivity activity) {
        this.activity = activity;
        this.lastHeight = 0;
        this.currentHeight = 0;
    }

    @Override
    public final void onGlobalLayout() {
        // Both heights start at 0, so the first layout matches neither branch. Growth, such as 800
        // to 1200, does nothing, while a drop such as 1200 to 800 collapses scrollLayout.
        this.lastHeight = this.currentHeight;
        this.currentHeight = this.activity.rootLayout.getHeight();

        if (lastHeight > 0 && currentHeight > lastHeight) {

        } else if (currentHeight > 0 && currentHeight < lastHeight) {

            // The layout got shorter.
            if (this.activity.scrollLayout != null) {
                this.activity.scrollLayout.collapse();
            }
        }
    }

}
