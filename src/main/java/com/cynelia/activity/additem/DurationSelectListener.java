package com.cynelia.activity.additem;

import com.cynelia.widget.OnSelectListener;
import com.cynelia.widget.XJYSeekBar;

/**
 * Passes the chosen duration index to the screen, which shows its label a moment later.
 */
final class DurationSelectListener implements OnSelectListener {
    final AddBuyingActivity activity;

    DurationSelectListener(AddBuyingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(XJYSeekBar seekBar, int index) {
        this.activity.showTipDelayed(index);
    }
}
