/*
 * Maps the nearby block adapter's loading events to the zone list fragment's UI. Both start and
 * finish toggle the loading indicator, finish and unavailable location end the pull-to-refresh
 * animation, and errors become short toasts.
 */
package com.cynelia.community.fragment;

import com.cynelia.community.adapter.NearbyListener;
import com.cynelia.util.CommonUtils;

final class NearbyZoneCallbackImpl implements NearbyListener {
    final NearbyZoneListFragment fragment;

    NearbyZoneCallbackImpl(NearbyZoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationUnavailable() {
        // pullRefreshList is only assigned in onCreateView, so it is checked for null before the
        // refresh animation is stopped.
        if (fragment.pullRefreshList != null) {
            fragment.pullRefreshList.onRefreshComplete();
        }
    }

    @Override
    public final void onLoadFinish() {
        if (fragment.pullRefreshList != null) {
            fragment.pullRefreshList.onRefreshComplete();
        }
        fragment.hideLoading();
    }

    @Override
    public final void onLoadStart() {
        fragment.showLoading();
    }

    @Override
    public final void onLoadError(final String error) {
        // Errors that arrive after the fragment has stopped are dropped and no toast is shown.
        if (!fragment.stopped) {
            CommonUtils.showShortToast(fragment.getActivity(), error);
        }
    }
}
