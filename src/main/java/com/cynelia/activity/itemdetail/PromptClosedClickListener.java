/*
 * A click on the closed-trade prompt asks the hosting ItemDetailActivity to run the deal action
 * with evaluation; the cast requires that host.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * 关闭提示页的点击事件
 */
final class PromptClosedClickListener implements View.OnClickListener {
  final PromptClosedFragment fragment;

  PromptClosedClickListener(final PromptClosedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ((ItemDetailActivity) fragment.getActivity()).requestDealActionWithEval();
  }
}
