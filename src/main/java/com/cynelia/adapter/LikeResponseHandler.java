/*
 * Handles the reply to likeItem: no reply reports a network-failure message, an item no longer at
 * its position ends with showResult(true, null), success marks the item liked and redraws, and
 * failure shows the server's description.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.image.WebResponseListener;

final class LikeResponseHandler implements WebResponseListener {
	final ItemActionsAdapter owner;
	private final int position;
	private final ItemBrief item;

	LikeResponseHandler(ItemActionsAdapter owner, int position, ItemBrief item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onWebResponse(BaseResponse response) {
		if (response == null) {
			this.owner.showResult(false, "获取数据失败，网络好像出问题了？");
		} else if (!this.owner.hasItemAt(this.position, this.item)) {
			this.owner.showResult(true, null);
		} else if (response.succeeded) {
			// Setting itemLiked makes a later likeItem on the same item skip the request.
			item.itemLiked = true;
			this.owner.showResult(true, "推荐成功");
			this.owner.notifyDataSetChanged();
		} else {
			this.owner.showResult(false, response.description);
		}
	}
}
