/*
 * Handles the reply to a delete request: while no refresh is pending, success runs the fragment's
 * delete-success step, and a null or failed response goes to its error display.
 */
package com.cynelia.community.postdetail.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class DeleteResponseHandler implements WebResponseListener {

  final PostDetailListFragment fragment;

  DeleteResponseHandler(PostDetailListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onWebResponse(BaseResponse response) {
    if (!fragment.needRefresh) {
      if (response != null && response.succeeded) {
        fragment.onDeleteSuccess();
      } else {
        fragment.showResponseError(response);
      }
    }
  }
}
