/*
 * Handles the result of recommending an item. Success marks the item liked if it is not liked yet.
 * notify decides whether loading is hidden and whether toasts are shown.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginCallback;
import com.cynelia.util.CommonUtils;

/**
 * 商品推荐结果返回监听器
 */
final class RecommendResultListener implements LoginCallback {
	/** ItemDetailActivity */
	final ItemDetailActivity activity;
	
	/** 是否提示结果 */
	private final boolean notify;

	/**
	 * Default Constructor for RecommendResultListener
	 * 
	 * @param itemDetailActivity
	 * @param flag
	 */
	RecommendResultListener(ItemDetailActivity itemDetailActivity, boolean flag) {
		this.activity = itemDetailActivity;
		this.notify = flag;
	}

	@Override
	public final void onLoginResult(boolean success, final String msg) {
		if (!activity.isDestroyedFlag()) {
			if (notify) {
				activity.hideLoading();
			}
			if (success) {
				if (notify) {
					CommonUtils.showShortToast(activity,
							"推荐成功~");
				}
				// The liked check runs whatever notify is, so a silent recommendation still marks
				// the item liked, and only once.
				if (!activity.item.itemLiked) {
					activity.markItemLiked();
				}
			} else {
				if (notify) {
					CommonUtils.showShortToast(activity, msg);
				}
			}
		}
	}
}
