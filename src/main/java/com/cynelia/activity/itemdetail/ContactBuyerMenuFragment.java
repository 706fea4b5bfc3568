/*
 * Lets the seller contact the buyer of a sold item. It reuses the contact menu of
 * ContactSellerMenuFragment and replaces its title, its target user and its two message texts.
 * Both texts build the item link from itemUrl with a channel tag of "sms" or "weibo".
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.util.CommonUtils;

public class ContactBuyerMenuFragment extends ContactSellerMenuFragment {
	private static final String BUYER_LABEL = "联系买家";
	private String smsTemplate = "Hi~非常感谢你在@示例集市 购买了我转让的“%s”,我会尽快按照你提供的地址发货，合作愉快哟~ %s ";
	private String weiboTemplate = "Hi@%s 非常感谢你在@示例集市 购买了我转让的“%s”,我会尽快按照你提供的地址发货，合作愉快哟~ %s ";

	@Override
	protected final String buildSmsText(ItemDetail detail) {
		// The template takes the item name, then the link.
		if (detail == null) {
			return null;
		}
		String url = CommonUtils.appendPushParams(detail.itemUrl,
				"sms");
		// This needs only a non-null detail, unlike the Weibo text, which also needs a buyer.
		return String.format(smsTemplate, detail.itemName, url);
	}

	@Override
	protected final String getTitle() {
		return BUYER_LABEL;
	}

	@Override
	protected final UserDetail getSeller(ItemDetail item2) {
		return item2 != null ? item2.itemBuyer : null;
	}

	@Override
	protected final String buildWeiboText(ItemDetail detail) {
		if (detail != null && detail.itemBuyer != null) {
			String url = CommonUtils.appendPushParams(detail.itemUrl,
					"weibo");
			// The Weibo template fills in the buyer's Weibo handle, then the item name, then the
			// link.
			return String.format(weiboTemplate, detail.itemBuyer.getSinaWeibo(),
					detail.itemName, url);
		} else {

			return null;
		}
	}

}
