/*
 * Maps an option index from an OptionListener to an action on the buyer bottom fragment: index 0
 * opens chat and index 1 starts the buy flow.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.widget.OptionListener;

/**
 * @description 买家底部按钮点击回调监听器
 */
final class BuyerBottomMenuListener implements OptionListener {
	/** 买家底部按钮Fragment */
	final BuyerBottomFragment fragment;

	/**
	 * Default Constructor for BuyerBottomMenuListener
	 * 
	 * @param buyerBottomFragment
	 */
	BuyerBottomMenuListener(BuyerBottomFragment buyerBottomFragment) {
		this.fragment = buyerBottomFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynelia.widget.OptionListener#onOptionSelected(int)
	 */
	@Override
	public final void onOptionSelected(int index) {
		// Any other index, negative ones included, falls to the default case and does nothing.
		switch (index) {
			case 0:
				fragment.openChat();
				break;
			case 1:
				fragment.startBuyFlow();
				break;
			default:
				break;
		}
	}
}
