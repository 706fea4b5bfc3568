/*
 * Callback contract for a single action with no result value.
 */
package com.cynelia.activity.itemdetail;

/**
 * 单个动作选择
 */
public interface SingleActionCallback {
  void onAction();
}
