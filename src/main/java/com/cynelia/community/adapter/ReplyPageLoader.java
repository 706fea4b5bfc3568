/*
 * Builds MyReplyListRequest paging parameters for PagingDataManager: a refresh, a load-more and a
 * fetch at a given index each set only from and limit.
 */
package com.cynelia.community.adapter;

import com.cynelia.data.mode.community.MyReplyListRequest;
import com.cynelia.image.PageData;

final class ReplyPageLoader extends PagingDataManager {

    private final int pageSize = 10;

    ReplyPageLoader() {

    }

    @Override
    protected final int reset() {
        return pageSize;
    }

    @Override
    protected final PageData buildRefreshRequest() {
        // A refresh starts at offset 0 with a limit of pageSize, so from 0 and limit 10.
        MyReplyListRequest param = createEmptyParams();
        param.from = 0;
        param.limit = pageSize;
        return param;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        MyReplyListRequest param = createEmptyParams();
        // Load-more continues from the current count, so 20 loaded items give from 20, with the
        // limit taken from getLimitedCount.
        param.from = getCount();
        param.limit = getLimitedCount();
        return param;
    }

    @Override
    protected final PageData buildRequestAt(int index) {
        MyReplyListRequest param = createEmptyParams();
        param.from = getOffset(index);
        param.limit = fillPlaceholders(index);
        return param;
    }
    private static MyReplyListRequest createEmptyParams() {

        // Each request starts as a new instance, so no field values carry over from an earlier
        // request.
        return new MyReplyListRequest();

    }

}
