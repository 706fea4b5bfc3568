/*
 * Supplies the bought-items list: pages of 20, filter "bought", and a MyBuyingRequest for every
 * request ItemListDataManager builds.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.MyBuyingRequest;

public final class BoughtDataManager extends ItemListDataManager {
    private final int PAGE_SIZE = 20;

    @Override
    protected final int getPageSize() {
        return 20;
    }

    @Override
    protected final String reset() {
        return "bought";
    }

    @Override
    protected final ItemListRequest newRequest() {
        return new MyBuyingRequest();
    }
}
