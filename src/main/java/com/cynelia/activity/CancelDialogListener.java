/*
 * Dialog button handler for MainActivity that cancels the dialog, so any cancel listener set on
 * that dialog runs as well.
 */
package com.cynelia.activity;

import android.content.DialogInterface;

final class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  CancelDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
