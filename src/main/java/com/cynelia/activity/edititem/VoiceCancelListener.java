/*
 * Dialog click listener for the voice fragment that cancels the dialog whichever button is
 * pressed.
 */
package com.cynelia.activity.edititem;

import android.content.DialogInterface;

final class VoiceCancelListener
  implements DialogInterface.OnClickListener
{
  final LoadVoiceFragment fragment;

  VoiceCancelListener(LoadVoiceFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
