/*
 * Loader for the "nearby" post list: getListType supplies the list type and reset returns a page
 * size of 10. After each response is parsed, the user's zone id, the zone total and the zone name
 * are forwarded to the optional listener.
 */
package com.cynelia.community.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.NearbyPostListResponse;
import com.cynelia.data.mode.community.PostListResponse;

/**
 * 附近推荐内容加载器
 * @category adapter
 */

final class NearbyFeedLoader extends LocationPostLoader {
    private final String type = "nearby";
    private final int pageSize=10;
    NearbyItemSelectedListener listener8=null;

    @Override
    protected final String getListType() {
        return this.type;
    }

    public final void setListener(NearbyItemSelectedListener listener) {
        this.listener8 = listener;
    }
    @Override
    protected final int reset() {
        return this.pageSize;
    }

    @Override
    protected final void onResponseParsed(final BaseResponse response) {
        // The response must be a NearbyPostListResponse, or this cast throws.
        PostListResponse result = (NearbyPostListResponse) response;
        if (listener8 != null) {
            listener8.onItemSelected(result.myZoneId, result.zoneTotal, result.myZoneName);
        }
    }
}
