/*
 * Listens to a two-button dialog: the right button closes the dialog and then deletes the post,
 * and the left button only closes it.
 */
package com.cynelia.community.postdetail.fragment;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

final class DialogConfirmListener implements ButtonListener {

  final PostDetailListFragment fragment;

  DialogConfirmListener(PostDetailListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRightClick(Dialog dialog) {
    dialog.dismiss();
    fragment.deletePost();
  }

  @Override
  public final void onLeftClick(Dialog dialog) {
    dialog.dismiss();
  }
}
