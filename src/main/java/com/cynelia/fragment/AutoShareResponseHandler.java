package com.cynelia.fragment;

import android.content.Context;

import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

/**
 * Result of switching auto-share. oldState is the toggle's selection when the request was sent;
 * on success the setting is stored as its opposite and the toggle redrawn.
 */
final class AutoShareResponseHandler implements WebResponseListener {
    final MineFragment fragment;
    private final boolean oldState;

    AutoShareResponseHandler(final MineFragment fragment, final boolean oldState) {
        this.fragment = fragment;
        this.oldState = oldState;
    }

    @Override
    public final void onWebResponse(final BaseResponse response) {
        this.fragment.autoShareBusy = false;
        this.fragment.hideLoading();
        if (response != null && response.succeeded) {
            AuthSession.setAnalyticsEnabled(!oldState);
            this.fragment.refreshAutoShareState();
        } else if (!this.fragment.isPageClosed()) {
            if (response != null) {
                CommonUtils.showShortToast(this.fragment.getActivity(), response.description);
            } else {
                CommonUtils.showNoDataToast((Context) this.fragment.getActivity());
            }
        }
    }
}
