/*
 * Runnable that finishes the XJY activity unless its isDestroyed flag is already set, so a late
 * run does nothing.
 */
package com.cynelia.activity;

final class XJYFinishRunnable implements Runnable {
    final XJYActivity activity;

    XJYFinishRunnable(XJYActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isDestroyed) {
            this.activity.finish();
        }
    }
}
