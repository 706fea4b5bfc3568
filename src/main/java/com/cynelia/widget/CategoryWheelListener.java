/*
 * On a category index change outside a drag, refills the item wheel for the new province, then
 * reports the selection unless the item wheel is scrolling.
 */
package com.cynelia.widget;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

final class CategoryWheelListener implements OnWheelChangedListener {

    final CategoryPickerDialog dialog;

    CategoryWheelListener(CategoryPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Skipped during a drag; CategoryWheelScrollListener repopulates once the drag finishes.
        if (!dialog.categoryScrolling) {
            dialog.populateItems(newValue);
            if (!dialog.itemScrolling)
                dialog.notifySelection();
        }
    }
}
