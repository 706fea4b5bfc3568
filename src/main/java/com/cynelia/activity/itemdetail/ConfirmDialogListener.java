/*
 * Buttons of the complaint confirmation dialog: both close the dialog, and only the right one then
 * submits the complaint with the reason text given at construction.
 */
package com.cynelia.activity.itemdetail;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

/**
 * 揭发确认对话框的按钮监听
 */
final class ConfirmDialogListener implements ButtonListener {
  final ItemDetailActivity activity;
  private final String text;

  ConfirmDialogListener(final ItemDetailActivity activity, final String text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void onLeftClick(final Dialog dialog) {
    dialog.dismiss();
  }

  @Override
  public void onRightClick(final Dialog dialog) {
    dialog.dismiss();
    activity.submitComplaint(text);
  }
}
