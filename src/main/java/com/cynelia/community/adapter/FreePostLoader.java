/*
 * Nearby post loader with list type "free" and page size 10; its query carries the last known
 * location from LocationPostLoader.
 */
package com.cynelia.community.adapter;

final class FreePostLoader extends LocationPostLoader {

    /**
     * 构造器
     */
    FreePostLoader() {
        this.listType = "free";
        this.pageSize = 10;
    }

    /**
     * 列表类型
     */
    private final String listType;

    /**
     * 每页显示多少条动态
     */
    private final int pageSize;

    @Override
    protected final String getListType() {
        return listType;
    }

    @Override
    protected final int reset() {
        return pageSize;
    }

}
