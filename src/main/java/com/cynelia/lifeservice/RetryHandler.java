/*
 * Adapts the detail fragment's refresh callback to a refresh-mode detail reload, which skips the
 * loading indicator and does not close the screen on failure.
 */
package com.cynelia.lifeservice;

import com.cynelia.lifeservice.fragment.RefreshCallback;

final class RetryHandler implements RefreshCallback {
    final ServiceDetailActivity activity;

    RetryHandler(ServiceDetailActivity serviceDetailActivity) {
        activity = serviceDetailActivity;
    }

    @Override
    public final void refresh() {
        activity.loadProviderDetail(true);
    }
}
