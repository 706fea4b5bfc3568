/*
 * Turns a pick in the complaint reason menu into the confirmation dialog for that reason's text.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.widget.ScrollSelectCallback;

/**
 * 菜单选择的回调
 */
final class MenuItemSelectListener implements ScrollSelectCallback {
  final ItemDetailActivity activity;
  private final String[] items;

  MenuItemSelectListener(final ItemDetailActivity activity, final String[] items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public void onSelected(final int index) {
    String text = null;
    // Index 0 is skipped, so the first entry never opens a dialog; for example, index 2 shows
    // items[2].
    if (index != 0) {
      text = items[index];
    }
    if (text != null) {
      activity.showComplaintConfirmDialog(text);
    }
  }
}
