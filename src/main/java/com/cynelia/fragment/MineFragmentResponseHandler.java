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
        // Loading is cleared before any branch, so it ends on success, on failure and on a null
        // response alike.
        MineFragment.setLoading(this.fragment, false);
        this.fragment.hideLoading();

        if (response != null) {
            if (response.succeeded) {
                MineFragment.onResponseSucceeded(this.fragment);
            } else if (!this.fragment.isPageClosed()) {
                CommonUtils
                        .showShortToast(MineFragment.getHostContext(this.fragment),
                                response.description);
            }
        } else if (!this.fragment.isPageClosed()) {
            CommonUtils.showNoDataToast((Context) MineFragment.getHostContext(this.fragment));
        }
    }

}
