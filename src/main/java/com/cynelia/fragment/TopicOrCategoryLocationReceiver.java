/*
 * Reacts to the location broadcast for the topic or category fragment. It applies the location,
 * and when locationState is 4 it goes on to onLocationReady if LocationHelper has a last location,
 * or shows a failure toast otherwise.
 */
package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;

/**
 * 接收定位广播，用于 {@link TopicOrCategoryFragment}
 */
final class TopicOrCategoryLocationReceiver extends BroadcastReceiver {
    final TopicOrCategoryFragment fragment;

    TopicOrCategoryLocationReceiver(final TopicOrCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Only the location broadcast is handled, and the location is applied on it whatever the
        // locationState.
        if (intent.getAction().equals("com.cynelia.get_location")) {
            this.fragment.applyLocation();
            // locationState is read after applyLocation, so any state that call sets already
            // decides this branch.
            if (this.fragment.locationState == 4) {
                // A null last location is treated as a failed fix.
                if (LocationHelper.getLastLocation() != null) {
                    this.fragment.onLocationReady();
                } else {
                    CommonUtils.showShortToast(this.fragment.getActivity(), "定位失败");
                }
            }
        }
    }
}
