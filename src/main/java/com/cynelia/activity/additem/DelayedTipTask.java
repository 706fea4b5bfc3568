package com.cynelia.activity.additem;

import android.view.View;

/**
 * Folds the duration slider away again and shows the chosen label. The index must lie within
 * AddBuyingActivity.DURATION_LABELS.
 */
final class DelayedTipTask implements Runnable {
    final AddBuyingActivity activity;
    private final int index;

    DelayedTipTask(AddBuyingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.durationHint.setVisibility(View.VISIBLE);
        this.activity.durationSeekBar.setVisibility(View.INVISIBLE);
        this.activity.durationLabel.setText(AddBuyingActivity.DURATION_LABELS[this.index]);
    }
}
