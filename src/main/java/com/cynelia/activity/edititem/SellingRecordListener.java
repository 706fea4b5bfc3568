/*
 * Reacts to voice-recording events for the selling edit activity, keeping the recorded length in
 * voiceLength and driving the tip popup that shows progress. Starting a recording shows the popup
 * through showTipPopupStatic, and each position update writes the elapsed seconds into it.
 * Stopping calls readVoicePath, closes the popup, and picks the voice or no-voice fragment from
 * the path and length.
 */
package com.cynelia.activity.edititem;

import com.cynelia.activity.additem.RecordingCallback;
import com.cynelia.util.CommonUtils;

final class SellingRecordListener
  implements RecordingCallback
{
  final EditSellingItemActivity activity;

  SellingRecordListener(EditSellingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPositionChanged(int seconds)
  {
    // The length is stored before the null check on the popup, so it stays current even without a
    // popup; for 12 seconds the message reads 12" / 60".
    this.activity.voiceLength = seconds;
    if (this.activity.tipPopup != null)
      this.activity.tipPopup.setMessage(new StringBuilder().append(seconds).append("\" / 60\"").toString());
  }

  @Override
  public final void onRecord()
  {
    this.activity.showTextFragment();
  }

  @Override
  public final void onRecordCancel()
  {
  }

  @Override
  public final void onRecordStart()
  {
    EditSellingItemActivity.showTipPopupStatic(this.activity);
  }

  @Override
  public final void onRecordStop()
  {
    this.activity.readVoicePath();
    if (this.activity.tipPopup != null)
    {
      this.activity.tipPopup.stopSpinner();
      this.activity.tipPopup.dismiss();
    }
    // recordings shorter than two seconds are discarded
    if ((this.activity.voicePath != null) && (this.activity.voiceLength >= 2))
    {
      this.activity.showVoiceFragment();
    }
    else
    {
      this.activity.showNoVoiceFragment();
      // The toast appears only when a recording exists but is too short; with no voice path the
      // no-voice fragment is shown without a toast.
      if ((this.activity.voicePath != null) && (this.activity.voiceLength < 2))
        CommonUtils.showShortToast(this.activity, "录音时间太短~");
    }
  }

  @Override
  public final void onTextEntered(String message)
  {
    if (this.activity.tipPopup != null)
    {
      this.activity.tipPopup.stopSpinner();
      this.activity.tipPopup.dismiss();
    }
    CommonUtils.showShortToast(this.activity, message);
  }

  @Override
  public final void onVoiceReady()
  {
    // Reaching the length limit reads the voice path just as a stop does, then shows a long toast.
    this.activity.readVoicePath();
    CommonUtils.showLongToast(this.activity, "已达到最长的录音限制");
  }
}
