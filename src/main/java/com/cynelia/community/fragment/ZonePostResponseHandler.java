/*
 * Web response listener for the zone info request. A successful result is passed to the zone
 * fragment for binding. A null or failed result only updates header visibility, so any zoneInfo
 * from before is kept and its header state applied again.
 */
package com.cynelia.community.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class ZonePostResponseHandler implements WebResponseListener {
    final ZonePostListFragment fragment;

    ZonePostResponseHandler(ZonePostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWebResponse(BaseResponse result) {
        if (result != null && result.succeeded) {
           fragment.onZoneInfoLoaded(result);
        } else {
            fragment.updateHeaderVisibility();
        }
    }
}
