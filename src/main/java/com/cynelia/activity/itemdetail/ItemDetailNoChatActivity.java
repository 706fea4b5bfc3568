/*
 * Item detail screen whose buyer bar is the no-chat variant.
 */
package com.cynelia.activity.itemdetail;

public class ItemDetailNoChatActivity extends ItemDetailActivity {

	@Override
	protected final BuyerBottomFragment createBuyerBottomFragment() {
		return new NoChatBuyerBtmFragment();
	}

}
