package com.cynelia.data;

import com.cynelia.data.mode.itemlist.FilteredListRequest;
import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.LocationListRequest;

/**
 * Pages the items found for a keyword, sent as the tag of a filtered list request.
 */
public final class KeywordItemList extends AbstractItemListLoader {

    public String keyword = null;

    @Override
    protected final LocationListRequest reset() {
        return new FilteredListRequest();
    }

    @Override
    protected final void onRequestPrepared(ItemListRequest request) {
        if (request instanceof FilteredListRequest) {
            ((FilteredListRequest) request).tag = keyword;
        }
    }
}
