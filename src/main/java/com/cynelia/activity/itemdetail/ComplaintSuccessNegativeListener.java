/*
 * Dismisses the complaint-submitted dialog when its close button is tapped; the click does not use
 * the held activity.
 */
package com.cynelia.activity.itemdetail;

import android.content.DialogInterface;

/**
 * "关闭" in the complaint-submitted dialog only closes it.
 */
final class ComplaintSuccessNegativeListener implements DialogInterface.OnClickListener {
  final ItemDetailActivity activity;

  ComplaintSuccessNegativeListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
