/*
 * Pages through messages with MessagesRequest, each carrying the session key. The first page asks
 * for 10 entries, later pages for up to 30 starting at the held entry count, and former pages for
 * up to 30 ending at a placeholder position. The newMessageCount of each successful reply is kept
 * in nextCursor, which reset returns.
 */
package com.cynelia.data;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.MessageListResponse;
import com.cynelia.data.mode.MessagesRequest;
import com.cynelia.image.PageData;

public final class PagedDataManager extends AdapterDataManager {
    private final int PAGE_SIZE = 30;
    /**
     * Set from every successful reply before dispatch, so it holds the latest count even when that
     * reply had no items.
     */
    public int nextCursor = 0;

    @Override
    public final void clearItems() {
        super.clearItems();
    }

    private static MessagesRequest createBaseRequest() {
        MessagesRequest messagesRequest = new MessagesRequest();
        messagesRequest.sessionId = AuthSession.getAccessKey();
        return messagesRequest;
    }

    @Override
    protected final PageData buildRefreshRequest() {
        MessagesRequest messagesReq = createBaseRequest();
        messagesReq.limit = 10;
        messagesReq.offset = 0;

        return messagesReq;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        int rem = this.getRemainingCount();
        int pageLimit;

        // Example: total 45 with 20 received gives 25, under 30, so the limit is 25.
        if (rem <= PAGE_SIZE) {
            pageLimit = rem;
        } else {
            pageLimit = PAGE_SIZE;
        }
        MessagesRequest messagesReq = createBaseRequest();
        messagesReq.limit = pageLimit;
        // Offset is the whole held size, placeholders included.
        messagesReq.offset = this.items.size();
        return messagesReq;
    }

    @Override
    protected final PageData buildRequestAt(int i) {
        int limit = i > PAGE_SIZE ? PAGE_SIZE : i;
        // Example: position 40 gives offset 10 and limit 30; position 12 gives offset 0 and limit
        // 12.
        int offset = i > PAGE_SIZE ? i - PAGE_SIZE : 0;

        MessagesRequest messagesReq = createBaseRequest();
        messagesReq.limit = limit;
        messagesReq.offset = offset;
        return messagesReq;
    }

    @Override
    protected final void onResponseParsed(BaseResponse result) {
        MessageListResponse messageListResp = (MessageListResponse) result;
        this.nextCursor = messageListResp.newMessageCount;
    }

    public final int reset() {
        return this.nextCursor;
    }
}
