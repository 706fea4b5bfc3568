package com.cynelia.data.mode;

import java.util.List;

/**
 * @description 含有总数目的列表
 */
public interface CountedList {
    
    /**
     * @return 返回的列表数目
     */
    public abstract int getCount();
    
    /**
     * @return 项目列表
     */
    @SuppressWarnings("rawtypes")
    public abstract List getItems();

}
