package com.cynelia.community.postdetail.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * Detail-response handler. With clearBeforeLoad set, it hides the progress before looking at the
 * result.
 */
final class ConditionalResponseHandler implements WebResponseListener {

  private final boolean clearBeforeLoad;

  final PostDetailListFragment fragment;

  ConditionalResponseHandler(PostDetailListFragment fragment, boolean clearBeforeLoad) {
    this.fragment = fragment;
    this.clearBeforeLoad = clearBeforeLoad;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!fragment.needRefresh) {
      // The progress is hidden even when the response fails.
      if (clearBeforeLoad) {
        fragment.dismissProgress(null);
      }
      // Failed and null responses get no error display here.
      if (response != null && response.succeeded) {
        fragment.onDetailResponse(response);
      }
    }
  }
}
