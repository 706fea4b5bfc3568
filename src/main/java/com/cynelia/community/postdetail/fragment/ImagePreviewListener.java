package com.cynelia.community.postdetail.fragment;

import com.cynelia.community.postdetail.adapter.ReplyListener;
import com.cynelia.widget.ShowFullScreenImagesDialog;

import java.util.List;

/**
 * Handles taps in the reply list: quoting a reply and opening its images full screen.
 */
final class ImagePreviewListener implements ReplyListener {

  final PostDetailListFragment fragment;

  ImagePreviewListener(PostDetailListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onReply(String replyId, String quote) {
    // quoteId is set first, so it is already in place when the reply box sends.
    fragment.quoteId = replyId;
    fragment.replyIfLoggedIn(quote);
  }

  @Override
  public final void onImageClick(List<String> urls, int position) {
    ShowFullScreenImagesDialog.showImages(urls, position, fragment.getFragmentManager());
  }
}
