/*
 * Loads a single FriendsInfoRequest page carrying the session key. Both prefetch checks return
 * false, the cache is never trimmed, and the load-more and former-page builders return null.
 */
package com.cynelia.data;

import com.cynelia.data.mode.FriendsInfoRequest;
import com.cynelia.image.PageData;

public final class SimpleDataManager extends AdapterDataManager {
    @Override
    public final boolean isItemLoaded(int position) {
        return false;
    }

    @Override
    public final boolean isItemPending(int position) {
        return false;
    }

    @Override
    protected final boolean shouldTrim(int count) {
        return false;
    }

    @Override
    protected final PageData buildRequestAt(int i) {
        return null;
    }

    @Override
    protected final PageData buildRefreshRequest() {
        FriendsInfoRequest friendsInfoReq = new FriendsInfoRequest();
        friendsInfoReq.sessionId = AuthSession.getAccessKey();
        return friendsInfoReq;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        return null;
    }
}
