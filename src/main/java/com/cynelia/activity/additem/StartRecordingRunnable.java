/*
 * Starts the fragment's AudioRecorder and, on success, stores the start time and schedules a
 * RecordTickTask every 300 ms on a new Timer. If startRecording returns false or throws, the
 * recorder is stopped and its listener, when one is set, receives an error message.
 */
package com.cynelia.activity.additem;

import android.os.SystemClock;

import java.util.Timer;

final class StartRecordingRunnable
  implements Runnable
{
  final NoVoiceFragment fragment;
  StartRecordingRunnable(NoVoiceFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    AudioRecorder recorder = this.fragment.recorder;
    // recording is set before starting, so a second run during startup returns early.
    if (recorder.recording)
      return;
    
    recorder.recording=true;
    boolean started=false;
    try
    {
      started=recorder.startRecording();
    }catch(Exception e){
    	e.printStackTrace();
    	recorder.stopRecording();
    	if (recorder.listener!=null)
        recorder.listener.onError( "录音失败，检查示例应用是否有录音权限？");
        return;
    }
    
    
    // poll the recorder every 300 ms while recording
    if (started)
    {
      recorder.startTime = SystemClock.uptimeMillis();
      recorder.timerTask = new RecordTickTask(recorder);
      recorder.timer = new Timer();
      recorder.timer.schedule(recorder.timerTask, 0L, 300L);
    }
    else
    {
      recorder.stopRecording();
      // Cleared so that a later run is not stopped by the early return above and can try to start
      // again.
      recorder.recording=false;
      if (recorder.listener!=null)
        recorder.listener.onError( "录音失败，检查示例应用是否有录音权限？");
    }
  }
}
