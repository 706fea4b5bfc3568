/*
 * Routes the eight action-menu entries to activity methods. When notify is set, the first seven
 * entries also record a recommend event. The event codes do not follow menu order: the second
 * entry records 0 and the sixth records 3.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.widget.BaseListener;

/**
 * 商品详情动作菜单监听器
 */
final class ItemDetailActionMenuListener implements BaseListener {
	/** 商品详情页面 */
	final ItemDetailActivity activity;
	
	/** 是否记录推荐事件 */
	private final boolean notify;

	/**
	 * Default Constructor for ItemDetailActionMenuListener
	 * 
	 * @param itemDetailActivity
	 * @param flag
	 */
	ItemDetailActionMenuListener(ItemDetailActivity itemDetailActivity,
			boolean flag) {
		this.activity = itemDetailActivity;
		// notify is fixed at construction, and false suppresses every recordRecommendEvent call.
		this.notify = flag;
	}

	@Override
	public final void onFirstItemClick() {
		activity.shareWeixinFriend();
		if (notify) {
			// The event is recorded only after the action call returns.
			activity.recordRecommendEvent(1);
		}
	}

	@Override
	public final void onSecondItemClick() {
		activity.onRecommendOwnClick();
		if (notify) {
			activity.recordRecommendEvent(0);
		}
	}

	@Override
	public final void onThirdItemClick() {
		activity.shareWeixinTimeline();
		if (notify) {
			activity.recordRecommendEvent(2);
		}
	}

	@Override
	public final void onFourthItemClick() {
		activity.onBindSnsClick();
		if (notify) {
			activity.recordRecommendEvent(4);
		}
	}

	@Override
	public final void onFifthItemClick() {
		activity.shareToSnsWithLink();
		if (notify) {
			activity.recordRecommendEvent(5);
		}
	}

	@Override
	public final void onSixthItemClick() {
		activity.shareToSnsImage();
		if (notify) {
			activity.recordRecommendEvent(3);
		}
	}

	@Override
	public final void onSeventhItemClick() {
		activity.copyItemUrl();
		if (notify) {
			activity.recordRecommendEvent(6);
		}
	}

	@Override
	public final void onEighthItemClick() {
		// The eighth entry never records an event, even when notify is true.
		activity.shareDealText();
	}

}
