/*
 * Dispatches clicks in the contact-seller menu by view id to the matching fragment action: chat,
 * Weibo share, phone call, SMS or copying the item link. One instance can serve every button in
 * the menu.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;

import com.cynelia.R;

/**
 * 买家联系卖家点击监听器
 */
final class ContactSellerMenuClickListener implements View.OnClickListener {
	/** 买家联系卖家Fragment */
	final ContactSellerMenuFragment fragment;

	/**
	 * Default Constructor for ContactSellerMenuClickListener
	 * 
	 * @param contactSellerMenuFragment
	 */
	ContactSellerMenuClickListener(
			ContactSellerMenuFragment contactSellerMenuFragment) {
		this.fragment = contactSellerMenuFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// A view with any other id falls to the default case and does nothing.
		switch (v.getId()) {
			case R.id.contact_seller_by_chat:
				fragment.openChat();
				break;
			case R.id.contact_sina_weibo:
				fragment.shareToWeibo();
				break;
			case R.id.contact_phone_call:
				fragment.callSeller();
				break;
			case R.id.contact_phone_sms:
				fragment.smsSeller();
				break;
			case R.id.contact_copy_link:
				fragment.copyItemLink();
				break;
			default:
				break;
		}
	}
}
