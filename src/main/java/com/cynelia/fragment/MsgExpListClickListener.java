/*
 * When the network is available, a click asks the message list adapter to load more and hides the
 * header view. Offline, a no-network toast is shown instead.
 */
package com.cynelia.fragment;

import android.view.View;

import com.cynelia.util.CommonUtils;

/**
 * 
 *         消息列表的点击事件回调
 * 
 */
final class MsgExpListClickListener implements View.OnClickListener {
    final MsgExpListFragment fragment;

    MsgExpListClickListener(final MsgExpListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        if (!CommonUtils.isNetworkAvailable(this.fragment.context)) {
            CommonUtils.showNoNetworkToast(this.fragment.context);
        } else if (this.fragment.adapter != null) {
            this.fragment.adapter.requestLoadMore();
            // The header is hidden only after the load request; if the adapter is null, it stays
            // visible.
            this.fragment.headerView.setVisibility(View.GONE);
        }
    }

}
