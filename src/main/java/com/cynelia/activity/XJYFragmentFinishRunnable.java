/*
 * Runnable that finishes the fragment activity unless its isDestroyed flag is already set, so a
 * run after destruction does nothing.
 */
package com.cynelia.activity;

final class XJYFragmentFinishRunnable implements Runnable {
    final XJYFragmentActivity activity;

    XJYFragmentFinishRunnable(XJYFragmentActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isDestroyed) {
            this.activity.finish();
        }
    }
}
