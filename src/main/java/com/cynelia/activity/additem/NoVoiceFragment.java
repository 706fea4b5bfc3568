/*
 * Drives a hold-to-talk button that records through an AudioRecorder writing to a file from
 * FileCacheManager. A long press marks recording as active, notifies the listener and posts
 * StartRecordingRunnable after 100 ms. Lifting or cancelling the touch then calls the recorder's
 * cancelRecording and reports onRecordStop, flagging a release far from the press point as
 * cancelled. Recorder callbacks go on to the RecordingCallback listener, and the voice-switch
 * button calls the listener's onRecord.
 */
package com.cynelia.activity.additem;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;

import com.cynelia.R;
import com.cynelia.util.FileCacheManager;

public class NoVoiceFragment extends Fragment
  implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
  RecordListener
{
  private final String TAG = "NoVoiceFragment";
  private boolean recording = false;

  AudioRecorder recorder;
  private Context context;
  private String audioFilePath;
  private Handler handler;

  /**
   * Read only in onCreate, so a value set after that never reaches the recorder; -1 leaves
   * recorder.maxDurationMillis untouched.
   */
  public int maxDuration = -1;
  /**
   * Holds the last value passed to onTick, which getAmplitude returns.
   */
  private int amplitude;
  /**
   * Y position of the last ACTION_DOWN on the talk button, in view pixels, compared against the
   * release position.
   */
  private int touchStartY;
  /**
   * Outcome of the last release: true when the finger ended more than 150 px above or below where
   * it pressed.
   */
  private boolean cancelled;

  public RecordingCallback listener;

  public NoVoiceFragment()
  {
      handler = new Handler();

      touchStartY = 0;
      cancelled = false;
  }

  public final String getAudioFilePath(){
    return this.audioFilePath;
  }

  public final void setListener(RecordingCallback listener){
    this.listener = listener;
  }

  // The requested value is ignored; the limit is always 60 seconds.
  public final void setMaxDuration(int maxDurationMillis)
  {
     this.maxDuration = 60000;
  }

  public final long getAmplitude() {
    return amplitude;
  }

  public final boolean isCancelled() {
    return this.cancelled;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.context = getActivity();

    // If no file can be created, the path stays null and the recorder is still built with it.
    File file = FileCacheManager
       .createAudioFile(context);
    if (file != null) {
      this.audioFilePath = file.getAbsolutePath();
    }
    else {
      Log.e("NoVoiceFragment", "Failed to get output audio file.");
    }
    String logMessage = "The output file(Will be use) is: " + this.audioFilePath;

    recorder = new AudioRecorder(this.audioFilePath);
    recorder.listener = this;
    if (maxDuration > 0)
      recorder.maxDurationMillis = maxDuration;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.add_item_no_voice, null);

    Button myButton = (Button)view.findViewById(R.id.talkButton);
    myButton.setOnLongClickListener(this);
    myButton.setOnTouchListener(this);

    view.findViewById(R.id.voiceSwitchButton).setOnClickListener(this);
    return view;
  }

  private static void doNothing()
  {
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Returning false keeps the button's own touch handling, which detects the long click that
    // starts recording.
    v.onTouchEvent(event);
    if (v.getId() == R.id.talkButton) {
      switch (event.getAction()){
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Only a touch that reached the long click stops anything; a short tap just ends.
        if (recording) {
          // Releasing far away from the press point cancels the recording
          int delta = Math.abs((int)event.getY() - touchStartY);
          // Pressing at y 400 and releasing at y 200 gives 200, above 150, so the recording is
          // flagged cancelled; releasing at 350 gives 50 and it is kept. The flag is set before
          // onRecordStop so the listener can read it through isCancelled, and the recorder is told
          // to cancel in both cases.
          if (delta > 150) {
            cancelled = true;
          } else{
            cancelled = false;
          }
          recorder.cancelRecording();
          if (listener != null)
            listener.onRecordStop();
          recording = false;
        }
        break;
      case MotionEvent.ACTION_DOWN:
         touchStartY = (int)event.getY();
        break;
      }
    }
    return false;
  }

  @Override
  public boolean onLongClick(View view)
  {
    // Recording counts as started here; onTouch stops it only when this flag is set.
    if (view.getId() == R.id.talkButton) {
      recording = true;
      notifyRecordingStart();
      scheduleTick();
    }
    return false;
  }

  private void scheduleTick()
  {
    this.handler.postDelayed(new StartRecordingRunnable(this), 100L);
  }

  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.voiceSwitchButton)
      notifyTalk();
  }

  private void notifyRecordingStart(){
    if (listener != null)
      listener.onRecordStart();
  }

  private void notifyRecordingEnd(){
    if (listener != null)
      listener.onRecordStop();
  }

  private void notifyTalk()
  {
    if (listener != null)
      listener.onRecord();
  }

  private void refreshAudioFilePath(){
    File file = FileCacheManager.createAudioFile(context);
    if (file != null) {
      audioFilePath = file.getAbsolutePath();
    }
    else {
      Log.e("NoVoiceFragment", "Failed to get output audio file.");
    }
    String logMessage = "The output file(Will be use) is: " + audioFilePath;
  }

  @Override
  public final void onElapsed(long elapsed) {
    if (this.listener != null) {
      RecordingCallback callback = this.listener;
    }
  }

  /**
   * Recorder errors reach the listener through onTextEntered, carrying the recorder's string.
   */
  @Override
  public final void onError(String errorCode){
    if (this.listener != null)
      this.listener.onTextEntered(errorCode);
  }

  @Override
  public final void onFinished(){
    if (this.listener != null)
      this.listener.onVoiceReady();
  }

  @Override
  public final void onTick(int seconds){
    // The recorder's tick value is stored for getAmplitude and also passed on as the position.
    this.amplitude = seconds;
    if (this.listener != null)
      listener.onPositionChanged(seconds);
  }
}
