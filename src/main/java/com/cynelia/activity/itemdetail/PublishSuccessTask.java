/*
 * Task run after publishing: if the new item page still lives, it opens the share menu and shows a
 * long toast urging the user to share.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.util.CommonUtils;

/**
 * 发布成功后的后续动作
 */
final class PublishSuccessTask implements Runnable {
  final ItemDetailNewActivity activity;

  PublishSuccessTask(final ItemDetailNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!activity.isDestroyedFlag()) {
      activity.showShareMenu();
      CommonUtils.showLongToast(activity, "发布成功~分享到微信朋友圈，成交更迅速~");
    }
  }
}
