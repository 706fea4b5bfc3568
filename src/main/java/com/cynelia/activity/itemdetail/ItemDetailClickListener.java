/*
 * One click handler shared by the detail page's views. It switches on the clicked view's id and
 * calls the matching action on the activity. An id with no case falls through with no effect, so a
 * new clickable view needs both this listener and a case here.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

import com.cynelia.R;

/**
 * 点击事件
 */
final class ItemDetailClickListener implements View.OnClickListener {
  final ItemDetailActivity activity;

  ItemDetailClickListener(final ItemDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 分享
      case R.id.xjy_itemdetail_ivShare:
        activity.openShareMenu();
        break;
      // 复制地址
      case R.id.xjy_itemdetail_tvCopyUrl:
        activity.copyItemUrl();
        break;
      // 值
      case R.id.image_worth:
        activity.markWorth();
        break;
      // 不值
      case R.id.image_not_worth:
        activity.markNotWorth();
        break;
      // 微信朋友圈
      case R.id.xjy_itemdetail_wxquan:
        // Shares to the social feed with the item link, separately from the general share menu
        // above.
        activity.shareToSnsWithLink();
        break;

      // Opens the posts of the item's zone.
      case R.id.text_item_zone_bar:
        activity.openZonePosts();
        break;
      // 推荐
      case R.id.button_item_like:
        activity.recommendClicked();
        break;
      // 地图
      case R.id.image_item_map_thumb:
        activity.openMapActivity();
        break;
      // 添加交易保障
      case R.id.layout_insurance_button:
        activity.openAddAssurance();
        break;
      // 揭发
      case R.id.xjy_itemdetail_complaint:
        activity.showComplaintReasonDialog();
        break;
      // 要求卖家添加交易保障
      case R.id.layout_insurance:
        activity.requestDealCancel();
        break;
      // 确认收货
      case R.id.layout_receipt:
        activity.showConfirmReceiptDialog();
        break;
    }
  }
}
