/*
 * Handles the server reply to a delete request sent by ItemActionsAdapter.deleteItem, reporting
 * the outcome through the owner's showResult and refreshing the list only when the server reports
 * success.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.image.WebResponseListener;

final class DeleteResponseHandler implements WebResponseListener {
	final ItemActionsAdapter owner;
	private final int position;
	private final ItemBrief item;

	DeleteResponseHandler(ItemActionsAdapter owner, int position, ItemBrief item) {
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
			this.owner.loadAt(this.position);
			// Runs after loadAt so that its getCount check and notifyDataSetChanged see the list
			// as loadAt left it.
			this.owner.onItemsRefreshed();
			this.owner.showResult(true, "删除交易成功~");
		} else {
			this.owner.showResult(false, response.description);
		}
	}
}
