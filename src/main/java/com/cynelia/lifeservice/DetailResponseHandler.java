/*
 * Relays the result of a provider-detail request to its ServiceDetailActivity. It carries whether
 * the load was a refresh, so the activity can choose how to handle failure.
 */
package com.cynelia.lifeservice;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class DetailResponseHandler implements WebResponseListener {
    private final boolean isRefresh;
    final ServiceDetailActivity activity;

    DetailResponseHandler(ServiceDetailActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
        // Responses that arrive after the activity is destroyed are dropped. Otherwise the loading
        // indicator is hidden before either branch runs, and a null response counts as a failure.
        if (!activity.isDestroyed) {
            activity.hideLoading();
            if (response != null && response.succeeded) {
                activity.onDetailLoaded(response, isRefresh);
            } else {
                activity.onDetailFailed(response, isRefresh);
            }
        }
    }
}
