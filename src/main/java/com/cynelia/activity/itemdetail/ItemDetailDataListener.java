/*
 * Handles the result of a login-gated request on the item detail screen. Success reloads the item
 * detail, and failure shows the message.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginCallback;
import com.cynelia.util.CommonUtils;

/**
 * 商品信息登陆监听器
 */
final class ItemDetailDataListener implements LoginCallback {
	/** 商品详情页面 */
	final ItemDetailActivity activity;

	/**
	 * Default Constructor for ItemDetailDataListener
	 * 
	 * @param itemDetailActivity
	 */
	ItemDetailDataListener(ItemDetailActivity itemDetailActivity) {
		this.activity = itemDetailActivity;
	}

	@Override
	public final void onLoginResult(boolean success, final String msg) {
		if (!activity.isDestroyedFlag()) {
			// The loading indicator is hidden on both success and failure.
			activity.hideLoading();

			if (success) {
				activity.loadItemDetail();
			} else {
				// The failure toast is suppressed while the activity is paused.
				if (!activity.isPausedFlag()) {
					CommonUtils.showShortToast(activity, msg);
				}
			}
		}
	}
}
