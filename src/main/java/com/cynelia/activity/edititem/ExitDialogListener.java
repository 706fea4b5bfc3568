/*
 * Button handler for a two-button dialog on the buying edit activity: the left button cancels the
 * dialog and finishes the activity, the right button only cancels the dialog.
 */
package com.cynelia.activity.edititem;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class ExitDialogListener
  implements ButtonListener
{
  final EditBuyingItemActivity activity;

  ExitDialogListener(EditBuyingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLeftClick(Dialog dialog)
  {
    dialog.cancel();
    this.activity.finish();
  }

  @Override
  public final void onRightClick(Dialog dialog)
  {
    dialog.cancel();
  }
}
