package com.cynelia.community.adapter;

import com.cynelia.data.AdapterDataManager;

/**
 * 分页数据管理。
 */
public abstract class PagingDataManager extends AdapterDataManager
{

    /**
     * 已加载条目数。
     * @return count
     */
    protected final int getCount()
    {
        // The number of entries loaded so far, which is also the offset of the next page.
        return items.size();
    }

    /**
     * 下次加载多少条动态。
     * @return 数目
     */
    protected final int getLimitedCount()
    {
        final int r = this.getRemainingCount();
        // Caps the next page at one page size. For example, 7 remaining with a page size of 20
        // gives 7.
        return r > this.reset() ? this.reset() : r;
    }

    /**
     * 按下标计算请求起点。
     * @param idx 下标
     * @return 偏移
     */
    protected final int getOffset(int idx)
    {
        // The start of a window of at most reset() entries ending just before idx. For example,
        // idx 25 with a page size of 20 gives 5.
        return idx > this.reset() ? idx - this.reset() : 0;
    }

    /**
     * 按下标计算请求条数。
     * @param idx 下标
     * @return 长度
     */
    protected final int fillPlaceholders(int idx)
    {
        // idx must not be negative, or the limit turns negative. idx 0 asks for nothing.
        return idx > this.reset() ? this.reset() : idx;
    }

    /**
     * 获取分页参数。
     */
    protected abstract int reset();

}
