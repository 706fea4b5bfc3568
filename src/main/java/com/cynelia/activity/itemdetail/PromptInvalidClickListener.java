/*
 * A click on the invalid prompt finishes the activity that hosts the fragment, which closes the
 * page.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * 失效提示页的点击监听器
 */
final class PromptInvalidClickListener implements View.OnClickListener {
  final PromptInvalidFragment fragment;

  PromptInvalidClickListener(final PromptInvalidFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
