/*
 * Callback contract for a two-button choice: confirm or cancel.
 */
package com.cynelia.activity.itemdetail;

/**
 * 两个按钮的动作选择
 */
public interface DualActionCallback {
  void onConfirm();

  void onCancel();
}
