/*
 * Callbacks for a share menu: cancelling, choosing a type, sharing an item, refreshing, removing,
 * reporting, and sharing to friends or a timeline with an item's id, title, price and currency.
 */
package com.cynelia.fragment;

/**
 * 
 *         分享等操作的回调接口
 * 
 */
public interface ShareActions {

    public void onCancel();

    public void onSelect(String type);

    public void onShareItem(String type, String title, String itemId, String description);

    public void onRefresh();

    public void onRemove(String title);

    public void onReport(String itemId, String title, String price, String currency);

    public void onShareToFriends(String itemId, String title, String price, String currency);

    public void onShareToTimeline(String itemId, String title, String price, String currency);
}
