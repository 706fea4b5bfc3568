/*
 * Runs when a data load started by the account-editing fragment finishes. It clears the fragment's
 * profileLoading flag and reports by toast whether RegionDataManager now has its data.
 */
package com.cynelia.fragment;

import com.cynelia.data.Callback;
import com.cynelia.data.RegionDataManager;
import com.cynelia.util.CommonUtils;

/**
 *
 *         数据读取完成后的回调，提示读取是否成功
 */
final class EditAccountInfoDataLoadListener implements Callback {
    final EditAccountInfoFragment fragment;

    EditAccountInfoDataLoadListener(final EditAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        if (!this.fragment.destroyed) {
            // Cleared whether or not the load worked; success is judged only by
            // RegionDataManager.isLoaded().
            this.fragment.profileLoading = false;
            if (RegionDataManager.isLoaded()) {
                CommonUtils.showShortToast(this.fragment.getActivity(), "读取数据成功，可以正常使用了~");
            } else {
                CommonUtils.showShortToast(this.fragment.getActivity(), "读取数据失败，请联系小交易客服");
            }
        }
    }

}
