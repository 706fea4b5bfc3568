package com.cynelia.activity;

import android.app.Dialog;
import com.cynelia.widget.ButtonListener;

/**
 * Two-button dialog handler for MainActivity: the left button closes the dialog and finishes the
 * activity, and the right button only cancels the dialog.
 */
final class ExitDialogListener
  implements ButtonListener
{
  final MainActivity activity;

  ExitDialogListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLeftClick(Dialog dialog)
  {
    // Dismissing before finish keeps the dialog window from being leaked when the activity goes
    // away.
    dialog.dismiss();
    this.activity.finish();
  }

  @Override
  public final void onRightClick(Dialog dialog)
  {
    dialog.cancel();
  }
}
