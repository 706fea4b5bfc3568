/*
 * Builds item-list requests for subclasses that supply page size, filter string and request type.
 * Each request gets the filter, the session key, an offset and a limit: 0 and a full page to
 * refresh, the received count and the smaller of remaining and page size to load more, and the
 * page ending at a position to refill placeholders. Replies are merged through ItemBriefMerger
 * instead of being appended directly.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.image.PageData;

import java.util.List;

public abstract class ItemListDataManager extends AdapterDataManager {

    @Override
    protected void addAllItems(List dest, List src) {
        // The merger decides which new briefs are added; if it adds none, AdapterDataManager
        // clamps total and no more load-more requests are sent.
        ItemBriefMerger.appendNewBriefs(dest, src);
    }

    @Override
    protected final PageData buildRefreshRequest() {

        ItemListRequest itemListReq = newRequest();
        itemListReq.filter = reset();
        itemListReq.from = 0;
        itemListReq.limit = getPageSize();
        itemListReq.sessionId = AuthSession.getAccessKey();
        return itemListReq;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {

        int pageSize = getPageSize();
        int rem = getRemainingCount();
        // The limit is min(remaining, page size). from counts the entries received from the
        // server, placeholders included.
        int limit = rem > pageSize ? pageSize : rem;
        ItemListRequest itemListReq = newRequest();

        itemListReq.filter = reset();
        itemListReq.from = getReceivedCount();
        itemListReq.limit = limit;
        itemListReq.sessionId = AuthSession.getAccessKey();
        return itemListReq;
    }

    protected abstract int getPageSize();

    /**
     * Supplies the filter string written into every request.
     */
    protected abstract String reset();

    protected abstract ItemListRequest newRequest();

    @Override
    protected final PageData buildRequestAt(int position) {
        int pageSize = getPageSize();
        // Example with page size 20: position 50 gives from 30 and limit 20; position 8 gives from
        // 0 and limit 8.
        int limit = position > pageSize ? pageSize : position;
        int from = position > pageSize ? position - pageSize : 0;

        ItemListRequest itemListReq = newRequest();

        itemListReq.filter = reset();
        itemListReq.from = from;
        itemListReq.limit = limit;
        itemListReq.sessionId = AuthSession.getAccessKey();
        return itemListReq;
    }
}
