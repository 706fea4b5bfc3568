/*
 * Broadcast receiver for SendLocationMapActivity that ignores the intent's contents and calls
 * showCurrentLocation whenever LocationHelper has a last location; otherwise the broadcast has no
 * effect.
 */
package com.cynelia.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynelia.util.LocationHelper;

final class LoginStateReceiver extends BroadcastReceiver {

        final SendLocationMapActivity activity;

        LoginStateReceiver(SendLocationMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Show the location once a last location is known.
            if (LocationHelper.getLastLocation() != null) {
                activity.showCurrentLocation();
            }
        }

    }
