/*
 * Click handler for the seller's waiting-for-receipt bottom fragment. Any click opens chat as the
 * seller through the hosting activity.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * @description 联系买家点击监听器
 */
final class ContactBuyerClickListener implements View.OnClickListener {
	/** 卖家待收款底部Fragment */
	final SellerContactBuyerOnWaitingReceiptFragment fragment;

	/**
	 * Default Constructor for ContactBuyerClickListener
	 * 
	 * @param sellerWaitingReceiptFragment
	 */
	ContactBuyerClickListener(
			SellerContactBuyerOnWaitingReceiptFragment sellerWaitingReceiptFragment) {
		// Only the fragment is kept. getActivity is called at click time, and the cast there
		// assumes the host is an ItemDetailActivity.
		this.fragment = sellerWaitingReceiptFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		((ItemDetailActivity) fragment.getActivity()).openChatAsSeller();
	}
}
