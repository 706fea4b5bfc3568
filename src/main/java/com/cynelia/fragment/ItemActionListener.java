/*
 * Data-list callbacks for switching tabs by index and for reporting an item selected or removed by
 * id.
 */
package com.cynelia.fragment;

/**
 * 
 *         数据列表回调
 * 
 */
public interface ItemActionListener {
    public void selectTab(int index);

    public void onItemSelected(String itemId);

    public void onItemRemoved(String itemId);
}
