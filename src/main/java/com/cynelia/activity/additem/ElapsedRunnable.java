/*
 * Runnable that delivers one elapsed-time value, in milliseconds, to an AudioRecorder's listener
 * when run.
 */
package com.cynelia.activity.additem;

final class ElapsedRunnable implements Runnable {
    final AudioRecorder recorder;
    long elapsedMillis;

    private ElapsedRunnable(AudioRecorder recorder,
            long elapsedMillis) {
        this.recorder = recorder;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public final void run() {
        AudioRecorder recorder = this.recorder;
        long elapsedMillis = this.elapsedMillis;
        // The listener is read at run time, so if it was cleared after this runnable was posted,
        // nothing is delivered.
        if (recorder.listener != null) {
            recorder.listener.onElapsed(elapsedMillis);
        }
    }
}
