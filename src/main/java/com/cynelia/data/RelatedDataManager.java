/*
 * Supplies the related-items list: pages of 20, filter "related", and a MyJoinedRequest for every
 * request ItemListDataManager builds.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.MyJoinedRequest;

/**
 * 相关的
 */
public final class RelatedDataManager extends ItemListDataManager {
    private final int PAGE_SIZE = 20;

    @Override
    protected final int getPageSize() {
        return 20;
    }

    @Override
    protected final String reset() {
        return "related";
    }

    @Override
    protected final ItemListRequest newRequest() {
        return new MyJoinedRequest();
    }
}
