/*
 * Keeps the shared itemScrolling flag in step with the item wheel. When a drag finishes, it
 * reports the settled province and city, unless the category wheel is still scrolling, in which
 * case the category wheel's finish handler reports instead.
 */
package com.cynelia.widget;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

final class ItemWheelScrollListener implements OnWheelScrollListener {

    final CategoryPickerDialog dialog;

    ItemWheelScrollListener(CategoryPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.itemScrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.itemScrolling = false;
        if (!dialog.categoryScrolling)
            dialog.notifySelection();
    }

}
