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
    // Maps each owner button id to one fragment call; an id without a case does nothing, so each
    // new button needs its own case.
    switch (v.getId()) {
      case R.id.xjy_itemdetail_share:
        fragment.shareItem();
        break;
      case R.id.xjy_itemdetail_put_off_shelf:
        fragment.takeItemOffShelf();
        break;
      case R.id.xjy_itemdetail_re_list:
        fragment.relistItem();
        break;
      case R.id.xjy_itemdetail_promote:
        fragment.promoteItem();
        break;
      case R.id.xjy_itemdetail_ownerActionDone:
        fragment.markItemSold();
        break;
      case R.id.xjy_itemdetail_ownerActionDelete:
        fragment.deleteItem();
        break;
      case R.id.xjy_itemdetail_ownerActionRefresh:
        fragment.refreshItem();
        break;
      case R.id.xjy_itemdetail_ownerActionReport:
        fragment.reportItem();
        break;
      case R.id.xjy_itemdetail_ownerActionClose:
        fragment.reportItem();
        break;
    }
  }
}
