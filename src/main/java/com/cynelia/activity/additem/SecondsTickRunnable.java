/*
 * Runnable posted by RecordTickTask that delivers the whole-second count to the recorder's
 * listener on the Handler's thread.
 */
package com.cynelia.activity.additem;

final class SecondsTickRunnable implements Runnable {
    
    final AudioRecorder recorder;
    private int seconds;

    public SecondsTickRunnable(AudioRecorder recorder, int seconds) {
        super();
        this.recorder = recorder;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        AudioRecorder fragment = this.recorder;
        int seconds = this.seconds;
        // Skipped when no listener is set.
        if (this.recorder.listener != null) {
            this.recorder.listener.onTick(seconds);
        }
    }
}
