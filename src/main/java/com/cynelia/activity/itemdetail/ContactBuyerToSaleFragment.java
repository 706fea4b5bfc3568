/*
 * Lets an owner contact a user who asked to buy an item, offering the item to them. It reuses
 * ContactSellerMenuFragment with its own title, buyer target and texts. Both texts return null
 * unless the detail and its buyer are both present.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.util.CommonUtils;

public class ContactBuyerToSaleFragment extends ContactSellerMenuFragment {
	private static final String BUYER_LABEL = "联系买家";
	private String smsTemplate = "Hi~ 我有你在@示例集市 求购的“%s”，你还需要吗？ %s ";
	private String weiboTemplate = "Hi@%s 我有你在@示例集市 求购的“%s”，你还需要吗？ %s ";


	@Override
	protected final String getTitle() {
		return BUYER_LABEL;
	}

	@Override
	protected final UserDetail getSeller(ItemDetail item2) {
		return item2 != null ? item2.itemBuyer : null;
	}

	@Override
	protected final String buildSmsText(ItemDetail detail) {
		if (detail != null && detail.itemBuyer != null) {
			String url = CommonUtils.appendPushParams(detail.itemUrl,
					"sms");
			// The SMS text needs a buyer even though it does not use one; only the item name and
			// the link tagged "sms" are filled in.
			return String.format(smsTemplate, detail.itemName, url);
		} else {

			return null;
		}
	}

	@Override
	protected final String buildWeiboText(ItemDetail detail) {
		if (detail != null && detail.itemBuyer != null) {
			String url = CommonUtils.appendPushParams(detail.itemUrl,
					"weibo");
			return String.format(weiboTemplate, detail.itemBuyer.getSinaWeibo(),
					detail.itemName, url);
		} else {

			return null;
		}
	}

}
