/*
 * A click on the refund prompt starts the capital account page from the fragment's hosting
 * activity, so the user lands on their capital account.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

import com.cynelia.capital.CapitalAccountActivity;

/**
 * 退款流程的监听器
 */
final class PromptRefundClickListener implements View.OnClickListener {
  final PromptRefundToBuyerFragment fragment;

  PromptRefundClickListener(final PromptRefundToBuyerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    CapitalAccountActivity.start(fragment.getActivity());
  }
}
