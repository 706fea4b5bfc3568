/*
 * Click handler for the buyer's paid-state bottom fragment. Any click opens chat as the buyer
 * through the hosting activity.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

/**
 * @description 买家已付款点击监听器
 */
final class BuyerPayedClickListener implements View.OnClickListener {
	/** 买家已付款Fragment */
	final BuyerPayedBottomFragment fragment;

	/**
	 * Default Constructor for BuyerPayedClickListener
	 * 
	 * @param buyerPayedBottomFragment
	 */
	BuyerPayedClickListener(
			BuyerPayedBottomFragment buyerPayedBottomFragment) {
		// Only the fragment is kept. The activity is looked up at click time and cast to
		// ItemDetailActivity.
		this.fragment = buyerPayedBottomFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		((ItemDetailActivity) fragment.getActivity()).openChatAsBuyer();
	}
}
