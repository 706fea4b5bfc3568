/*
 * Posted to the recorder's Handler when the time limit is reached; it stops recording and then
 * signals onFinished.
 */
package com.cynelia.activity.additem;

final class MaxDurationRunnable implements Runnable {
    
    final AudioRecorder recorder;

    MaxDurationRunnable(AudioRecorder recorder) {
        super();
        this.recorder = recorder;
    }

    @Override
    public final void run() {
      this.recorder.cancelRecording();
      if(recorder.listener != null) {
          recorder.listener.onFinished();
      }
    }
}
