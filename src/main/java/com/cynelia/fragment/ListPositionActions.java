/*
 * Callbacks for a change of list position, the start of recording, and hiding a page.
 */
package com.cynelia.fragment;

/**
 * 
 *         列表位置相关的回调
 * 
 */
public interface ListPositionActions {
    public void onPositionChanged(int position);

    public void onRecordStart();

    public void hidePage(int oldPage);
}
