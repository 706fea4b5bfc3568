/*
 * Shows the buying edit activity's tip popup when run; tipPopup is read without a null check, so
 * it must already be set.
 */
package com.cynelia.activity.edititem;

final class RecordDialogRunnable
  implements Runnable
{
  final EditBuyingItemActivity activity;

  RecordDialogRunnable(EditBuyingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.tipPopup.show();
  }
}
