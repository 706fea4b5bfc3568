package com.cynelia.activity;

/**
 * Hides the sliding screen's loading dialog; hideLoading itself does nothing once the screen is
 * destroyed.
 */
final class DelayedDismissTask implements Runnable {
    final XJYSlidingFragmentActivity activity;

    DelayedDismissTask(XJYSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.hideLoading();
    }
}
