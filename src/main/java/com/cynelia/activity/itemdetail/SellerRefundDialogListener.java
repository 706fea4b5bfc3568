/*
 * Handles the seller's confirm-refund dialog. The right button confirms the refund and then
 * cancels the dialog, and the left button only cancels it.
 */
package com.cynelia.activity.itemdetail;

import android.app.Dialog;

import com.cynelia.widget.ButtonListener;

/**
 * @description 卖家同意买家申请退款对话框监听器
 */
final class SellerRefundDialogListener implements ButtonListener {
	/** 卖家等待退款Fragment */
	final SellerConfirmRefundFragment fragment;

	/**
	 * Default Constructor for SellerRefundDialogListener
	 * 
	 * @param sellerConfirmRefundFragment
	 */
	SellerRefundDialogListener(
			SellerConfirmRefundFragment sellerConfirmRefundFragment) {
		this.fragment = sellerConfirmRefundFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cynelia.widget.ButtonListener#onRightClick(android.app.Dialog)
	 */
	@Override
	public final void onRightClick(Dialog d) {
		// The refund is requested before the dialog closes. Both buttons close it with cancel
		// rather than dismiss, so any OnCancelListener on the dialog also fires.
		fragment.confirmRefund();
		d.cancel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cynelia.widget.ButtonListener#onLeftClick(android.app.Dialog)
	 */
	@Override
	public final void onLeftClick(Dialog d) {
		d.cancel();
	}
}
