package com.cynelia.activity.itemdetail;

import android.content.DialogInterface;

/**
 * "完善个人信息" in the complaint-submitted dialog: closes it and opens the account info screen.
 */
final class ComplaintSuccessPositiveListener implements DialogInterface.OnClickListener {
  final ItemDetailActivity activity;

  ComplaintSuccessPositiveListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    activity.openAccountInfo();
  }
}
