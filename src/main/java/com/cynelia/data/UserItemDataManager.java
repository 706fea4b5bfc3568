/*
 * Loads one user's items: the refresh request asks for the first 8 entries with filter "byUser",
 * the session key and the given user id. Both prefetch checks return false and the load-more and
 * former-page builders return null, so only refreshes fetch.
 */
package com.cynelia.data;

import com.cynelia.data.mode.itemlist.ItemListRequest;
import com.cynelia.data.mode.itemlist.UserItemsRequest;
import com.cynelia.image.PageData;

import java.util.List;

/**
 * 用户的物品列表的管理类
 * 
 */
public final class UserItemDataManager extends AdapterDataManager {
    private final int PAGE_SIZE = 8;
    private String userId = null;

    /**
     * The id is sent as queryUserId as given, null included.
     */
    public UserItemDataManager(String userId) {
        this.userId = userId;
    }

    @Override
    protected final void onItemsReceived(List items) {
        // Only reads the size; the received items are not changed.
        if (items != null) {
            items.size();
        }
    }

    @Override
    public final boolean isItemLoaded(int position) {
        return false;
    }

    @Override
    public final boolean isItemPending(int position) {
        return false;
    }

    /**
     * Builds the same base request as buildRefreshRequest, without limit or offset.
     */
    private ItemListRequest reset() {
        UserItemsRequest userItemsReq = new UserItemsRequest();
        userItemsReq.filter = "byUser";
        userItemsReq.sessionId = AuthSession.getAccessKey();
        userItemsReq.queryUserId = this.userId;
        return userItemsReq;
    }

    @Override
    protected final PageData buildRefreshRequest() {
        UserItemsRequest userItemsReq = new UserItemsRequest();
        userItemsReq.filter = "byUser";
        userItemsReq.sessionId = AuthSession.getAccessKey();
        userItemsReq.queryUserId = this.userId;
        userItemsReq.limit = PAGE_SIZE;
        userItemsReq.from = 0;
        return userItemsReq;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        return null;
    }

    @Override
    protected final PageData buildRequestAt(int i) {
        return null;
    }
}
