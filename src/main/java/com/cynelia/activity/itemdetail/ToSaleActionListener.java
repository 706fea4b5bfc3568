package com.cynelia.activity.itemdetail;

import com.cynelia.widget.BargainListener;

/**
 * @description 待售商品底部操作监听器
 */
final class ToSaleActionListener implements BargainListener {
	/** 待售商品底部Fragment */
	final ToSaleBottomFragment fragment;

	/**
	 * Default Constructor for ToSaleActionListener
	 * 
	 * @param toSaleBottomFragment
	 */
	ToSaleActionListener(ToSaleBottomFragment toSaleBottomFragment) {
		this.fragment = toSaleBottomFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynelia.widget.BargainListener#onConfirm()
	 */
	@Override
	public final void onConfirm() {
		// Confirming the bargain dialog sends the currently selected count.
		fragment.sendSelectedCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynelia.widget.BargainListener#onDismiss()
	 */
	@Override
	public final void onDismiss() {
		// Dismissal is reported separately from confirm; the fragment is told here that the
		// bargain was sent.
		fragment.notifyBargainSent();
	}
}
