package com.cynelia.activity.itemdetail;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 不做处理的QQ分享监听器
 */
final class QqShareEmptyListener implements IUiListener {
	/** 商品详情页面 */
	final ItemDetailActivity activity;

	/**
	 * Default Constructor for QqShareEmptyListener
	 * 
	 * @param itemDetailActivity
	 */
	QqShareEmptyListener(ItemDetailActivity itemDetailActivity) {
		// All three callbacks are empty, so cancel, completion and error of a QQ share give no
		// feedback.
		this.activity = itemDetailActivity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tencent.tauth.IUiListener#onCancel()
	 */
	@Override
	public final void onCancel() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tencent.tauth.IUiListener#onComplete(java.lang.Object)
	 */
	@Override
	public final void onComplete(Object arg0) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tencent.tauth.IUiListener#onError(com.tencent.tauth.UiError)
	 */
	@Override
	public final void onError(UiError arg0) {
	}
}
