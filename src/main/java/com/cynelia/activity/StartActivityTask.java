/*
 * A Runnable that calls launchMainActivity on the start activity each time it runs.
 */
package com.cynelia.activity;

final class StartActivityTask implements Runnable {
    final StartActivity activity;

    StartActivityTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.launchMainActivity();
    }
}
