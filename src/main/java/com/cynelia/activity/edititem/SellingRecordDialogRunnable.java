/*
 * Shows the selling edit activity's tip popup when run; tipPopup is read without a null check, so
 * it must already be set.
 */
package com.cynelia.activity.edititem;

final class SellingRecordDialogRunnable
  implements Runnable
{
  final EditSellingItemActivity activity;

  SellingRecordDialogRunnable(EditSellingItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.tipPopup.show();
  }
}
