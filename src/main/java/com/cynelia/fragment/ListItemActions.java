/*
 * List operations a host can trigger: select all, clear the selection, delete the selected items,
 * and refresh.
 */
package com.cynelia.fragment;

/**
 * 
 *         列表操作的回调接口
 * 
 */
public interface ListItemActions {

    public void selectAll();

    public void clearSelection();

    public void deleteSelected();

    public void refreshList();
}
