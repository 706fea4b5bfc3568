/*
 * Maps LoadingCallback show and hide events one to one onto the safety-index activity's
 * showLoading and hideLoading, adding no state or checks.
 */
package com.cynelia.activity;

import com.cynelia.activity.itemdetail.LoadingCallback;

final class SafetyIndexActionListener implements LoadingCallback {
    final SafetyIndexActivity activity;

    SafetyIndexActionListener(SafetyIndexActivity activity) {
        this.activity = activity;
    }

    @Override // com.cynelia.activity.itemdetail.LoadingCallback
    public final void onShowLoading() {
        this.activity.showLoading();
    }

    @Override // com.cynelia.activity.itemdetail.LoadingCallback
    public final void onHideLoading() {
        this.activity.hideLoading();
    }
}
