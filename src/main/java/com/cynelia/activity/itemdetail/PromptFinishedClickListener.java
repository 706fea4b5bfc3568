/*
 * A click on the finished prompt finishes the activity that hosts the fragment, which closes the
 * page.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * 完成提示页的点击监听器
 */
final class PromptFinishedClickListener implements View.OnClickListener {
  final PromptFinishedFragment fragment;

  PromptFinishedClickListener(final PromptFinishedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
