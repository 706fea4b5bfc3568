/*
 * Dialog click handler that only cancels the dialog, whatever button was pressed, with no other
 * effect on the page.
 */
package com.cynelia.activity.itemdetail;

import android.content.DialogInterface;

/**
 * 关闭dialog的监听器
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {
  final ItemDetailActivity activity;

  DismissDialogClickListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.cancel();
  }
}
