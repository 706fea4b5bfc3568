/*
 * A click on the buyer's success prompt starts sharing from the buyer's side through the hosting
 * ItemDetailActivity, which the cast requires.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * 买家提示的点击监听器
 */
final class PromptSucceedBuyerClickListener implements View.OnClickListener {
  final PromptSucceedBuyerFragment fragment;

  PromptSucceedBuyerClickListener(final PromptSucceedBuyerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ((ItemDetailActivity) fragment.getActivity()).shareFromBuyer();
  }
}
