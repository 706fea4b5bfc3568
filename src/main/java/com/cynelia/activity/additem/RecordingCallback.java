/*
 * Callback contract for recording and voice events: start, stop, cancel, record, voice ready,
 * entered text and a position change.
 */
package com.cynelia.activity.additem;

public interface RecordingCallback
{
  public abstract void onPositionChanged(int position);

  public abstract void onRecord();

  public abstract void onRecordCancel();

  public abstract void onRecordStart();

  public abstract void onRecordStop();

  public abstract void onTextEntered(String text);

  public abstract void onVoiceReady();
}
