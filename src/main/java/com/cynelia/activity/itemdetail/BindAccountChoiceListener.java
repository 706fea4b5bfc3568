package com.cynelia.activity.itemdetail;

import com.cynelia.widget.OptionListener;

/**
 * The bind prompt of a share offers "绑定新浪微博" (0) and "绑定腾讯QQ" (1); each starts that
 * account's binding.
 */
final class BindAccountChoiceListener implements OptionListener {
  final ItemDetailActivity activity;

  /**
   * The flag is not read, like the one of showBindAccountDialog.
   */
  BindAccountChoiceListener(final ItemDetailActivity activity, final boolean unused) {
    this.activity = activity;
  }

  @Override
  public void onOptionSelected(final int optionIndex) {
    switch (optionIndex) {
      case 0:
        activity.bindSnsAccount();
        break;
      case 1:
        activity.bindSnsAccountDirect();
        break;
      default:
        break;
    }
  }
}
