/*
 * Handles the reply to a send: while no refresh is pending it hides the progress, then finishes
 * the send and refreshes on success, or shows the error for a null or failed response.
 */
package com.cynelia.community.postdetail.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class DataResponseHandler implements WebResponseListener {

  final PostDetailListFragment fragment;

  DataResponseHandler(PostDetailListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!fragment.needRefresh) {
      fragment.hideProgress();
      if (response != null && response.succeeded) {
        fragment.finishSendAndRefresh();
      } else {
        fragment.showResponseError(response);
      }
    }
  }

}
