/*
 * Dialog click handler that asks the activity to cancel the deal and then cancels the dialog; the
 * which argument is ignored, so every button behaves the same.
 */
package com.cynelia.activity.itemdetail;

import android.content.DialogInterface;

/**
 * dialog的点击事件
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {
  final ItemDetailActivity activity;

  CancelDialogClickListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.requestDealCancel();
    dialog.cancel();
  }
}
