package com.cynelia.activity.additem;

/**
 * When run, calls startRecordingInternal for the activity captured at construction.
 */
final class RefreshRunnable implements Runnable {
    
    final AddItemFirstActivity activity;

    RefreshRunnable(AddItemFirstActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        activity.startRecordingInternal();
    }
}
