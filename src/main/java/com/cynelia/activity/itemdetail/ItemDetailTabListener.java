/*
 * Maps a WeChat share choice to the activity: index 1 shares to a friend and index 2 to the
 * timeline.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.widget.ActionListener2;

/**
 * 商品详情微信分享选择监听器
 */
final class ItemDetailTabListener implements ActionListener2 {
	/** 商品详情页面 */
	final ItemDetailActivity activity;

	/**
	 * Default Constructor for ItemDetailTabListener
	 * 
	 * @param itemDetailActivity
	 */
	ItemDetailTabListener(ItemDetailActivity itemDetailActivity) {
		this.activity = itemDetailActivity;
	}

	@Override
	public final void onActionSelected(int index) {
		// Indexes start at 1 here, so 0 and any other value are ignored.
		switch (index) {
			case 1:
				activity.shareWeixinFriend();
				break;
			case 2:
				activity.shareWeixinTimeline();
				break;
			default:
				break;
		}

	}
}
