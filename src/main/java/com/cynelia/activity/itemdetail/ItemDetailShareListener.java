/*
 * Turns a share-menu choice into a share call through a WeixinShareManager that is created lazily
 * and kept on the activity, so later choices reuse the same manager. Choices 1 and 2 differ only
 * in the boolean passed as the last argument. Owners go through shareDealDone with the first large
 * image URL and the item link; everyone else goes through shareBargain, which also receives the
 * item name and price.
 */
package com.cynelia.activity.itemdetail;

import com.cynelia.data.WeixinShareManager;
import com.cynelia.widget.ActionListener2;

final class ItemDetailShareListener implements ActionListener2 {

	final ItemDetailActivity activity;

	ItemDetailShareListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionSelected(int which) {
		switch (which) {
		case 1:
			if (activity.weixinShareHelper == null) {
				activity.weixinShareHelper = new WeixinShareManager(activity);
			}
			if (activity.isOwner) {
				activity.weixinShareHelper.shareDealDone(activity.item.getFirstValidateLargeUrl(),
						activity.item.itemUrl, true);
			} else {
				activity.weixinShareHelper.shareBargain(activity.item.itemName,
						activity.item.itemPrice, activity.item.getFirstValidateLargeUrl(),
						activity.item.itemUrl, true);
			}
			break;
		case 2:
			if (activity.weixinShareHelper == null) {
				activity.weixinShareHelper = new WeixinShareManager(activity);
			}
			if (activity.isOwner) {
				activity.weixinShareHelper.shareDealDone(activity.item.getFirstValidateLargeUrl(),
						activity.item.itemUrl, false);
			} else {
				activity.weixinShareHelper.shareBargain(activity.item.itemName,
						activity.item.itemPrice, activity.item.getFirstValidateLargeUrl(),
						activity.item.itemUrl, false);
			}
			break;
		// Any other choice value is ignored, and in that case no manager is created.
		default:
			break;
		}
	}
}
