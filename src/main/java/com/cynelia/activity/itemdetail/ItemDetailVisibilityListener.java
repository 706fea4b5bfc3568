/*
 * After an SNS binding completes, resumes the share that was waiting on it.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginSuccessListener;

/**
 * 绑定完成后执行待处理分享的监听器
 */
final class ItemDetailVisibilityListener implements LoginSuccessListener {
	/** 商品详情界面 */
	final ItemDetailActivity activity;

	/**
	 * Default Constructor for ItemDetailVisibilityListener
	 * 
	 * @param itemDetailActivity
	 */
	ItemDetailVisibilityListener(ItemDetailActivity itemDetailActivity) {
		this.activity = itemDetailActivity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cynelia.data.LoginSuccessListener#onBound()
	 */
	@Override
	public final void onBound() {
		// 有待处理的分享时执行分享
		if (activity.pendingAction == SnsAction.BIND_SNS_ACCOUNT) {
			// When pendingAction is BIND_SNS_ACCOUNT, the activity's loading field picks the kind
			// of share: true shares an image and false shares with a link.
			if (activity.loading) {
				activity.shareToSnsImage();
			} else {
				activity.shareToSnsWithLink();
			}
		}
	}
}
