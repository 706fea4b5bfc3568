/*
 * Reports the selection when the item wheel's index changes, but only while neither wheel is
 * scrolling. During a drag the scroll listeners report once the wheel settles.
 */
package com.cynelia.widget;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

final class ItemWheelListener implements OnWheelChangedListener {

    final CategoryPickerDialog dialog;

    ItemWheelListener(CategoryPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!dialog.categoryScrolling && !dialog.itemScrolling)
            dialog.notifySelection();
    }
}
