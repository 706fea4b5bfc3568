/*
 * Builds paged reply-list requests for one post id, with a list type that subclasses supply
 * through getListType. Page size comes from reset, and offsets come from PagingDataManager.
 */
package com.cynelia.community.adapter;

import com.cynelia.data.mode.community.ReplyListRequest;
import com.cynelia.image.PageData;

public class CategoryPostLoader extends PagingDataManager {

    private final int pageSize = 10;

    private String filter;

    public CategoryPostLoader(String f) {
        filter = f;
    }

    /**
     * 需要赋值时，子类重写此方法。
     */
    protected String getListType() {
        return null;
    }

    @Override
    protected int reset() {
        return pageSize;
    }

    @Override
    protected final PageData buildRefreshRequest() {
        ReplyListRequest replyReq = this.createRequest();
        replyReq.from = 0;
        replyReq.limit = this.reset();
        return replyReq;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        ReplyListRequest replyReq = this.createRequest();
        // Continues after the rows already held, asking for the smaller of the remaining count and
        // the page size.
        replyReq.from = this.getCount();
        replyReq.limit = this.getLimitedCount();
        return replyReq;
    }

    @Override
    protected final PageData buildRequestAt(int idx) {
        ReplyListRequest replyReq = this.createRequest();
        // With page size 10, idx 25 gives from 15 and limit 10, so rows 15 to 24 are requested;
        // idx 7 gives from 0 and limit 7.
        replyReq.from = this.getOffset(idx);
        replyReq.limit = this.fillPlaceholders(idx);
        return replyReq;
    }

    /**
     * 构造请求对象
     * @return request
     */
    private ReplyListRequest createRequest() {
        ReplyListRequest replyReq = new ReplyListRequest();
        // The constructor's id goes into postId, and getListType's value goes into replyId; that
        // value is null unless a subclass overrides getListType.
        replyReq.postId = filter;
        replyReq.replyId = this.getListType();
        return replyReq;
    }
}
