package com.cynelia.activity;

import android.view.View;

/**
 * On click the sliding screen sends its return-home signal.
 */
final class RightClickListener implements View.OnClickListener {
    final XJYSlidingFragmentActivity activity;

    RightClickListener(XJYSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.sendReturnHome();
    }
}
