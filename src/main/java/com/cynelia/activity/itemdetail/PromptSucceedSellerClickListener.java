/*
 * A click on the seller's success prompt starts sharing from the owner's side through the hosting
 * ItemDetailActivity, which the cast requires.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * 卖家提示监听的点击回调
 */
final class PromptSucceedSellerClickListener implements View.OnClickListener {
  final PromptSucceedSellerFragment fragment;

  PromptSucceedSellerClickListener(final PromptSucceedSellerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ((ItemDetailActivity) fragment.getActivity()).shareFromOwner();
  }
}
