/*
 * Handles the reply to an account-edit request. On success the fragment reloads its profile, on
 * failure the server's description is toasted, and with no reply at all a no-data toast is shown.
 * Replies that arrive after the fragment is destroyed are ignored.
 */
package com.cynelia.fragment;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 *
 *         编辑账户信息的请求返回处理
 */
final class EditAccountInfoResponseHandler implements WebResponseListener {
    final EditAccountInfoFragment fragment;

    EditAccountInfoResponseHandler(final EditAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWebResponse(final BaseResponse response) {
        if (!this.fragment.destroyed) {
            if (response != null && response.succeeded) {
                // Success triggers refreshProfile; no data is read from this reply itself.
                this.fragment.refreshProfile();
            } else if (response != null) {
                CommonUtils.showShortToast(this.fragment.getActivity(), response.description);
            } else {
                CommonUtils.showNoDataToast((Context) this.fragment.getActivity());
            }
        }
    }

}
