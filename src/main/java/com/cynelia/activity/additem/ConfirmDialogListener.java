/*
 * Handles both buttons of a confirm dialog for AddItemSecondActivity: each closes the dialog, and
 * only the left button then broadcasts the item-added event.
 */
package com.cynelia.activity.additem;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class ConfirmDialogListener
  implements ButtonListener
{
  final AddItemSecondActivity activity;

  ConfirmDialogListener(AddItemSecondActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLeftClick(Dialog dialog)
  {
    dialog.cancel();
    this.activity.broadcastItemAdded();
  }

  @Override
  public final void onRightClick(Dialog dialog)
  {
    dialog.cancel();
  }
}
