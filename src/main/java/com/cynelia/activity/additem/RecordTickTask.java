/*
 * Runs on the Timer's background thread each tick, computing elapsed uptime since start and
 * handing the results to the recorder's Handler.
 */
package com.cynelia.activity.additem;

import android.os.SystemClock;

import java.util.TimerTask;

final class RecordTickTask extends TimerTask {
    
    final AudioRecorder recorder;

    RecordTickTask(AudioRecorder recorder) {
        super();
        this.recorder = recorder;
    }

    @Override
    public final void run() {
      AudioRecorder fragment= this.recorder;
      long elapsedMs = SystemClock.uptimeMillis()-recorder.startTime;
      // For example, 2 950 ms elapsed gives 2.
      int seconds = (int) elapsedMs / 1000;
      recorder.handler.post(new SecondsTickRunnable(recorder, seconds));
      // Once the limit is reached, every later tick also posts a MaxDurationRunnable until the
      // timer is cancelled.
      if(elapsedMs>=recorder.maxDurationMillis){
          recorder.handler.post(new MaxDurationRunnable(recorder));
      }
    }
}
