/*
 * Post list loader with list type "liked" and page size 10, using the default query from
 * PostListLoader.
 */
package com.cynelia.community.adapter;

final class LikedPostLoader extends PostListLoader
{
    /**
     * 构造器。
     */
    LikedPostLoader()
    {
        listType = "liked";
        pageSize = 10;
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
    protected final String getListType()
    {
        return listType;
    }

    @Override
    protected final int reset()
    {
        return pageSize;
    }
}
