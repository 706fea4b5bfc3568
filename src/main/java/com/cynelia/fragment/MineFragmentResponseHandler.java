/*
 * Handles a request's reply for the Mine page. The syncing flag and loading indicator are cleared
 * for every reply, a success logs the user out, and failures are toasted only while the page is
 * still open.
 */
package com.cynelia.fragment;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * 
 *         "我" 页面的请求返回处理
 * 
 */
final class MineFragmentResponseHandler implements WebResponseListener {
    final MineFragment fragment;

    MineFragmentResponseHandler(final MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWebResponse(final BaseResponse response) {
        // Reset before any branch, so a failed or missing reply does not leave the page marked as
        // syncing or still showing the loading indicator.
        this.fragment.syncing = false;
        this.fragment.hideLoading();

        if (response != null) {
            if (response.succeeded) {
                this.fragment.logout();
            } else if (!this.fragment.isPageClosed()) {
                CommonUtils
                        .showShortToast(this.fragment.getActivityContext(),
                                response.description);
            }
        } else if (!this.fragment.isPageClosed()) {
            CommonUtils.showNoDataToast((Context) this.fragment.getActivityContext());
        }
    }

}
