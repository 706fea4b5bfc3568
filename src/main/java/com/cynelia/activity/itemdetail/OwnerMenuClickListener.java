/*
 * Click handler for the owner's menu. It switches on the clicked view's id and calls the matching
 * item action on the owner menu fragment. Ids with no case do nothing.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

import com.cynelia.R;

/**
 * 点击监听器
 */
final class OwnerMenuClickListener implements View.OnClickListener {
  final OwnerMenuFragment fragment;

  OwnerMenuClickListener(final OwnerMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ownner_menu_share:
        fragment.shareItem();
        break;
      case R.id.ownner_menu_take_off:
        fragment.takeItemOffShelf();
        break;
      case R.id.ownner_menu_relist:
        fragment.relistItem();
        break;
      case R.id.xjy_itemdetail_promote:
        fragment.promoteItem();
        break;
      // The done action marks the item as sold.
      case R.id.xjy_itemdetail_ownerActionDone:
        fragment.markItemSold();
        break;
      case R.id.ownner_menu_delete:
        fragment.deleteItem();
        break;
      case R.id.ownner_menu_refresh:
        fragment.refreshItem();
        break;
      case R.id.ownner_menu_report:
        fragment.reportItem();
        break;
      // The close action id runs the same reportItem call as the report id.
      case R.id.xjy_itemdetail_ownerActionClose:
        fragment.reportItem();
        break;
    }
  }
}
