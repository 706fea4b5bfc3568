package com.cynelia.activity.itemdetail;

/**
 * 带索引选择的回调
 */
public interface IndexSelectCallback {
  /**
   * index is the position of the chosen entry.
   */
  void onIndexSelected(int index);
}
