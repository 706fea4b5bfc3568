/*
 * After an SNS binding completes, resumes a recommendation that was waiting on it.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.LoginSuccessListener;

/**
 * 绑定完成后执行待处理推荐的监听器
 */
final class ItemDetailSyncListener implements LoginSuccessListener {
	/** ItemDetailActivity */
	final ItemDetailActivity activity;

	/**
	 * Default Constructor for ItemDetailSyncListener
	 * 
	 * @param itemDetailActivity
	 */
	ItemDetailSyncListener(ItemDetailActivity itemDetailActivity) {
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
		// 有待处理的推荐时执行推荐
		if (activity.pendingAction == SnsAction.BIND_SNS_ACCOUNT) {
			// This runs only when pendingAction is BIND_SNS_ACCOUNT. For any other pending action,
			// onBound does nothing.
			activity.onRecommendOwnClick();
		}
	}
}
