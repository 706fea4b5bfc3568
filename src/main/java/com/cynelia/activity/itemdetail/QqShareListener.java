/*
 * Reports the outcome of a QQ share to the user as a short toast. Cancel, success and error each
 * show their own fixed message.
 */
package com.cynelia.activity.itemdetail;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.cynelia.util.CommonUtils;

/**
 * QQ分享监听器
 */
final class QqShareListener implements IUiListener {
	/** 商品详情页面 */
	final ItemDetailActivity activity;

	/**
	 * Default Constructor for QqShareListener
	 * 
	 * @param itemDetailActivity
	 */
	QqShareListener(ItemDetailActivity itemDetailActivity) {
		this.activity = itemDetailActivity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tencent.tauth.IUiListener#onCancel()
	 */
	@Override
	public final void onCancel() {
		// There is no destroyed-state check, so the toast is requested whenever the callback
		// arrives.
		CommonUtils.showShortToast(activity.getContext(), "已取消分享");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tencent.tauth.IUiListener#onComplete(java.lang.Object)
	 */
	@Override
	public final void onComplete(Object response) {
		// The response object is not inspected, so any completion counts as success.
		CommonUtils.showShortToast(activity.getContext(), "已成功的分享给QQ好友~");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tencent.tauth.IUiListener#onError(com.tencent.tauth.UiError)
	 */
	@Override
	public final void onError(UiError e) {
		// The UiError details are not shown to the user.
		CommonUtils.showShortToast(activity.getContext(), "分享给QQ好友失败~");
	}
}
