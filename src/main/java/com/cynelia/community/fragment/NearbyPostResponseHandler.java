/*
 * Web response listener for the nearby zone request that copies the returned zones and total count
 * into the nearby post fragment and then refreshes its list and header.
 */
package com.cynelia.community.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.ZoneDataResponse;
import com.cynelia.image.WebResponseListener;

final class NearbyPostResponseHandler implements WebResponseListener {
    final NearbyPostListFragment fragment;

    NearbyPostResponseHandler(NearbyPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWebResponse(BaseResponse result) {
        // The locating flag is cleared on every callback, including null or failed results, so a
        // failed lookup does not leave the fragment stuck in the locating state.
        fragment.locating = false;
        if (result != null && result.succeeded) {
            ZoneDataResponse response = (ZoneDataResponse) result;
            // A successful response without zones keeps the previous zone list and count, but the
            // adapter and header are still refreshed below.
            if (response.zones != null) {
                fragment.zoneList = response.zones.zones;
                fragment.nearbyCount = response.zoneTotal;
                fragment.nearbyCount = fragment.nearbyCount;
            }
            fragment.refreshAdapterData();
            fragment.updateHeaderTitle();
        }
    }
}
