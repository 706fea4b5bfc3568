/*
 * A click on the customer service prompt finishes the activity hosting the fragment, which closes
 * the page.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * 客服提示页的点击监听器
 */
final class PromptCustomServiceClickListener implements View.OnClickListener {
  final PromptCustomServiceFragment fragment;

  PromptCustomServiceClickListener(final PromptCustomServiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
