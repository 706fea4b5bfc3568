/*
 * Passes reply-box events to the fragment: send sets the content and sends it, cancel hides the
 * reply dialog, and a selected position goes on to selectReplyItem.
 */
package com.cynelia.community.postdetail.fragment;

import com.cynelia.widget.ReplyListCallback;

final class ItemActionListener implements ReplyListCallback {

  final PostDetailListFragment fragment;

  ItemActionListener(PostDetailListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onReply(String content) {
    fragment.setContentAndSend(content);
  }

  @Override
  public final void onCancel() {
    fragment.hideReplyDialog();
  }

  @Override
  public final void onItemSelected(int position) {
    fragment.selectReplyItem(position);
  }
}
