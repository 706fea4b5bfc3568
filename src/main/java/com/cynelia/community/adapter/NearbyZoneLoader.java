/*
 * Loads the nearby post list for one zone and keeps two extras from each response: a second list
 * of nearby posts and the zone total. getItem and getTotalCount treat the two lists as one, with
 * loaded posts first and the extra list after them.
 */
package com.cynelia.community.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.community.NearbyPostListRequest;
import com.cynelia.data.mode.community.PostListRequest;
import com.cynelia.data.mode.community.PostListResponse;
import com.cynelia.util.LocationHelper;
import com.cynelia.util.LocationInfo;

import java.util.List;

/**
 * 附近。
 */
final class NearbyZoneLoader extends PostListLoader {

    /**
     * 构造器
     * @param id 分类id
     */
    public NearbyZoneLoader(String id) {
        this.listType = "zone";
        this.pageSize = 10;
        // The same id is stored as category and as zoneName; buildQuery sends zoneName.
        this.category = id;
        zoneName = id;
    }

    /**
     * 列表类型
     */
    private final String listType;

    /**
     * 每页显示多少条动态
     */
    private final int pageSize;

    /**
     * 附近小区数目，-1 表示尚无数据
     */
    int zoneCount = -1;

    /**
     * 小区
     */
    private String zoneName;

    /**
     * 附加列表
     */
    private List extraList;

    @Override
    protected final PostListRequest buildQuery() {
        NearbyPostListRequest req = new NearbyPostListRequest();
        req.filter = this.getListType();
        req.zoneId = zoneName;

        if (this.getExtraParam() != null) {
            req.queryUserId = this.getExtraParam();
        }
        LocationInfo location = LocationHelper
                .getLastLocation();
        // Coordinates are sent only when a last location is known.
        if (location != null) {
            req.latitude = location.latitude;
            req.longitude = location.longitude;
        }
        return req;
    }

    /**
     * 获取总数，用于计算getItem哪些有效
     * @return 总数
     */
    public final int getTotalCount() {
        return getExtraList() != null ? items.size() + getExtraList().size()
                : items.size();
    }

    public final int getLoadedCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions from 0 to loaded-1 come from the base list, and the next positions, up to the
        // size of the extra list, come from the extra list. Any other position, including a
        // negative one, gives null: with 10 loaded and 3 extra, position 11 returns extra item 1
        // and position 13 returns null.
        int loadedItem = items.size();
        if (position >= 0 && position < loadedItem) {
            return super.getItem(position);
        } else {
            if (getExtraList() != null
                    && (position >= loadedItem) && (position < (getTotalCount()))) {
                return getExtraList().get(position - loadedItem);
            }
        }
        return null;
    }

    @Override
    protected final void onResponseParsed(BaseResponse response) {
        // Each parsed PostListResponse replaces the extra list and the zone count; other response
        // types leave both unchanged.
        if (response instanceof PostListResponse) {
            PostListResponse listResponse = (PostListResponse) response;
            this.extraList = listResponse.nearbyPosts;
            this.zoneCount = listResponse.zoneTotal;
        }
    }

    @Override
    protected final String getListType() {
        return listType;
    }

    @Override
    protected final int reset() {
        return pageSize;
    }

    private List getExtraList() {
        return extraList;
    }

    public final int getZoneCount() {
        return zoneCount;
    }
}
