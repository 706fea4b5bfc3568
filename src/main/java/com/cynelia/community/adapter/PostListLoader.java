/*
 * Base data manager for post lists. Subclasses give a list type and a page size, and buildQuery
 * turns these, plus category and an optional user id, into a PostListRequest. Refresh, load-more
 * and position requests all add paging to that query, with a fixed page of 10. New pages are
 * merged without repeating post ids, and notifyEmpty removes posts by id.
 */
package com.cynelia.community.adapter;

import com.cynelia.data.AdapterDataManager;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.data.mode.community.PostListRequest;
import com.cynelia.image.PageData;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 动态列表的数据管理。
 */
public abstract class PostListLoader extends AdapterDataManager {

    /**
     * 分类id
     */
    String category;

    /**
     * 设置分类id。
     * @param n 分类id。
     */
    protected final void notifySuccess(String n) {
        category = n;
    }

    protected String getExtraParam() {
        return null;
    }

    /**
     * 默认以 getListType() 与 category 构造查询，如果需要其他查询条件，
     * 子类重写此方法。
     */
    protected PostListRequest buildQuery() {
        PostListRequest request = new PostListRequest();
        request.filter = getListType();
        request.zoneId = category;
        // A subclass that returns a non-null getExtraParam adds a user id filter.
        if (getExtraParam() != null) {
            request.queryUserId = getExtraParam();
        }
        return request;
    }

    @Override
    protected final PageData buildRefreshRequest() {
        PostListRequest request = this.buildQuery();
        request.from = 0;
        request.limit = 10;
        return request;
    }

    @Override
    protected final PageData buildLoadMoreRequest() {
        final int r = this.getRemainingCount();
        // Asks for at most 10 rows, or fewer when fewer remain: with 4 remaining the limit is 4.
        final int limit = r > 10 ? 10 : r;
        PostListRequest request = this.buildQuery();
        request.from = getReceivedCount();
        request.limit = limit;
        return request;
    }

    @Override
    protected final PageData buildRequestAt(int idx) {
        // idx 25 asks for rows 15 to 24 (from 15, limit 10); idx 7 asks for rows 0 to 6.
        final int limit = idx > 10 ? 10 : idx;
        final int from = idx > 10 ? idx - 10 : 0;
        PostListRequest request = this.buildQuery();
        request.from = from;
        request.limit = limit;
        return request;
    }

    /**
     * 移除指定id的动态。
     * @param postId 动态id
     */
    public final void notifyEmpty(String postId) {
        if (items != null) {
            Iterator it = items.iterator();
            // Removal goes through the iterator, which lets the list shrink during the loop; every
            // matching post is removed, not just the first.
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj instanceof PostItemData) {
                    String id = ((PostItemData) obj).getPostId();
                    if (id != null && id.equals(postId)) {
                        it.remove();
                    }

                }
            }
        }
    }

    /**
     * 添加数据，排除重复项。
     */
    @Override
    protected final void addAllItems(List currentList, List data) {
        if (currentList != null && currentList.size() > 0) {
            if (data != null && data.size() > 0) {
                // Ids are taken from the current list only, so two items with the same id in one
                // new page are both added. New items with a null id, or that are not PostItemData,
                // are dropped.
                HashSet ids = new HashSet(currentList.size());
                for (Iterator it = currentList.iterator(); it.hasNext();) {
                    Object obj = it.next();
                    if (obj instanceof PostItemData) {
                        ids.add(((PostItemData) obj).getPostId());
                    }
                }
                for (Iterator it = data.iterator(); it.hasNext();) {
                    Object obj = it.next();
                    if (obj instanceof PostItemData) {
                        String id = ((PostItemData) obj).getPostId();
                        if (id != null && !ids.contains(id)) {
                            currentList.add(obj);
                        }
                    }
                }
            }
        } else {
            // An empty or null current list goes to the base method unchanged, with no id
            // filtering.
            super.addAllItems(currentList, data);
        }
    }

    /**
     * 获取当前列表类型。
     */
    protected abstract String getListType();

    /**
     * 获取分页参数。
     */
    protected abstract int reset();
}
