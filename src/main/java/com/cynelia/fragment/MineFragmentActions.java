/*
 * Operations on the Mine page's data: load, reload and release it, and show or hide its empty
 * view.
 */
package com.cynelia.fragment;

/**
 * 
 *         "我" 页面的操作回调
 * 
 */
public interface MineFragmentActions {

    public void loadData();

    public void reloadData();

    public void showEmptyView();

    public void hideEmptyView();

    public void releaseData();
}
