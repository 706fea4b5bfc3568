/*
 * Builds paged LikerListRequest queries for one id, 20 rows per page, with offsets from
 * PagingDataManager.
 */
package com.cynelia.community.adapter;

import com.cynelia.data.mode.community.LikerListRequest;
import com.cynelia.image.PageData;

/**
 * 供UserListAdapter使用。
 */
final class UserListLoader extends PagingDataManager {

    /**
     * 每页条数
     */
    private final int pageSize = 20;

    private String keyword;

    public UserListLoader(String key) {
        this.keyword = key;
    }

    @Override
    protected final int reset() {
        return pageSize;
    }

    @Override
    protected final PageData buildRefreshRequest() {
        LikerListRequest pageData = this.createRequest();
        pageData.from = 0;
        pageData.limit = pageSize;
        return pageData;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        LikerListRequest pageData = this.createRequest();
        // Continues after the rows already held and asks for at most 20: with 7 remaining the
        // limit is 7.
        pageData.from = this.getCount();
        pageData.limit = this.getLimitedCount();
        return pageData;
    }

    @Override
    protected final PageData buildRequestAt(int index) {
        LikerListRequest pageData = this.createRequest();
        pageData.from = this.getOffset(index);
        // index 45 gives from 25 and limit 20; index 12 gives from 0 and limit 12.
        pageData.limit = this.fillPlaceholders(index);
        return pageData;
    }

    private LikerListRequest createRequest() {
        LikerListRequest pageData = new LikerListRequest();
        // The stored id goes into the postId field.
        pageData.postId = keyword;
        return pageData;
    }
}
