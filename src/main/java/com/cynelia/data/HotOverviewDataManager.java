/*
 * Builds the paging requests for the hot overview list, each a ForSaleRequest with a fixed filter,
 * the session key and the enabled flag. The first page asks for 10 entries, later pages for up to
 * 20 starting after the held entries, and former pages for up to 20 ending at a placeholder
 * position.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.ForSaleRequest;
import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.image.PageData;

/**
 * 热卖页面数据管理
 */
public final class HotOverviewDataManager extends AdapterDataManager {
    private final int PAGE_SIZE = 20;
    /**
     * Copied into forSale on each request built afterwards; changing it does not reload.
     */
    public boolean enabled;

    public HotOverviewDataManager() {
        this.enabled = true;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected final PageData buildRefreshRequest() {
        ItemListRequest itemListReq = reset();
        itemListReq.limit = 10;
        itemListReq.from = 0;
        return itemListReq;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        int rem = this.getRemainingCount();
        int pageLimit;
        // Example: total 45 with 40 received gives 5 remaining, so the limit is 5.
        if (rem <= PAGE_SIZE) {
            pageLimit = rem;
        } else {
            pageLimit = PAGE_SIZE;
        }

        ItemListRequest itemListReq = reset();
        itemListReq.limit = pageLimit;
        // Offset is the whole held size, placeholders and inserted rows included.
        itemListReq.from = this.items.size();
        return itemListReq;
    }

    @Override
    protected final PageData buildRequestAt(int i) {
        // Example: position 50 gives from 30 and limit 20; position 12 gives from 0 and limit 12.
        int limit = i > PAGE_SIZE ? PAGE_SIZE : i;
        int from = i > PAGE_SIZE ? i - PAGE_SIZE : 0;
        ItemListRequest itemListReq = reset();

        itemListReq.limit = limit;
        itemListReq.from = from;

        return itemListReq;
    }

    private ItemListRequest reset() {
        ForSaleRequest forSaleRequest = new ForSaleRequest();
        forSaleRequest.filter = "hotOverview";
        forSaleRequest.sessionId = AuthSession.getAccessKey();
        forSaleRequest.forSale = this.enabled;
        return forSaleRequest;
    }
}
