/*
 * Positive-button handler of the delete-recording dialog: closes the dialog, then reports the
 * deletion through the fragment's callback if one is set.
 */
package com.cynelia.activity.edititem;

import android.content.DialogInterface;

final class DeleteRecordConfirmListener
  implements DialogInterface.OnClickListener
{
  final LoadVoiceFragment fragment;

  DeleteRecordConfirmListener(LoadVoiceFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    LoadVoiceFragment.dispatchRecordDeleted(this.fragment);
  }
}
