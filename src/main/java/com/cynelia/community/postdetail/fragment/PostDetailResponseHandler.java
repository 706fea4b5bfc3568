package com.cynelia.community.postdetail.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * After an action, reloads the post with true and hides the progress. Ignored while needRefresh
 * is set.
 */
final class PostDetailResponseHandler implements WebResponseListener {

  final PostDetailListFragment fragment;

  PostDetailResponseHandler(PostDetailListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!fragment.needRefresh) {
      // A null response counts as a failure and goes to showResponseError.
      if (response != null && response.succeeded) {
        fragment.loadPostDetail(true);
        fragment.dismissProgress(null);
      } else {
        fragment.showResponseError(response);
      }
    }
  }
}
