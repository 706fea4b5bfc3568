/*
 * Dialog button handler that cancels the dialog and then passes the text captured at construction
 * to MainActivity.onTextEntered.
 */
package com.cynelia.activity;

import android.content.DialogInterface;

final class MainDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  private final String text;

  MainDialogClickListener(MainActivity activity, String text)
  {
    this.activity = activity;
    // The text is fixed per instance, so each dialog reports its own string whichever button was
    // pressed.
    this.text = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.activity.onTextEntered(this.text);
  }
}
