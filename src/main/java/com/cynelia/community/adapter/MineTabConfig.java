/*
 * Extends PostListLoader with the list type key "mine" and returns 10 from reset.
 */
package com.cynelia.community.adapter;

final class MineTabConfig extends PostListLoader {
    private final String tabKey = "mine";
    private final int limit = 10;

    MineTabConfig() {
    }

    @Override
    protected final String getListType() {
        return tabKey;
    }

    @Override
    protected final int reset() {
        return limit;
    }
}
