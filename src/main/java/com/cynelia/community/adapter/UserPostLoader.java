/*
 * Post list loader for one user, with list type "byUser" and page size 10. The user id is returned
 * from getExtraParam, which the default buildQuery sends as queryUserId.
 */
package com.cynelia.community.adapter;

/**
 * 某用户的动态列表数据。
 */
public final class UserPostLoader extends PostListLoader
{

    public UserPostLoader(UserPostAdapter adapter, String id)
    {
        owner = adapter;
        listType = "byUser";
        pageSize = 10;
        // A null id leaves the query without a user filter, since buildQuery sets that filter only
        // when the id is non-null.
        userId = id;
    }

    /**
     * 适配器
     */
    final UserPostAdapter owner;

    /**
     * 列表类型
     */
    private final String listType;

    /**
     * 每页显示多少条动态
     */
    private final int pageSize;

    /**
     * 用户id
     */
    private String userId;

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

    @Override
    protected final String getExtraParam()
    {
        return userId;
    }

}
