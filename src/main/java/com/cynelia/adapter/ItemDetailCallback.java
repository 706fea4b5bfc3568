/*
 * Last step of the item refresh chain: ItemActionsAdapter.updateItem sends the request, and this
 * reply handler always calls showResult(true, null) first, then, when the reply succeeded and the
 * item is still at its position, passes the ItemDetail to onDetailLoaded and redraws.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemDetailResponse;
import com.cynelia.image.WebResponseListener;

final class ItemDetailCallback implements WebResponseListener {
	final ItemActionsAdapter owner;
	private final int position;
	private final ItemBrief item;

	ItemDetailCallback(ItemActionsAdapter owner, int position, ItemBrief item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onWebResponse(BaseResponse base) {
		this.owner.showResult(true, null);
		if(base != null){
			if (this.owner.hasItemAt(this.position, this.item) && base.succeeded) {
				// The cast requires that a successful reply to this request is an
				// ItemDetailResponse; any other type throws ClassCastException.
				ItemDetail itemDetail = ((ItemDetailResponse) base).itemDetail;
				this.owner.onDetailLoaded(this.item, itemDetail);
				this.owner.notifyItemsChanged();
			}
		}
	}
}
