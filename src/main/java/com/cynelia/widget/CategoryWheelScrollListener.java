/*
 * Keeps the shared categoryScrolling flag in step with the category wheel. When a scroll finishes,
 * it clears the flag, refills the item wheel for the province the wheel landed on, and reports the
 * pair if the item wheel is idle. This covers the changes CategoryWheelListener skipped while the
 * flag was set.
 */
package com.cynelia.widget;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

final class CategoryWheelScrollListener implements OnWheelScrollListener {

    final CategoryPickerDialog dialog;

    CategoryWheelScrollListener(CategoryPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        dialog.categoryScrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.categoryScrolling = false;
        dialog.populateItems(dialog.categoryWheel.getCurrentItem());
        if (!dialog.itemScrolling)
            dialog.notifySelection();
    }

}
