package com.cynelia.activity;

import android.view.View;

/**
 * Closes the sliding screen on a click of its back button.
 */
final class BackClickListener implements View.OnClickListener {
    final XJYSlidingFragmentActivity activity;

    BackClickListener(XJYSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }
}
