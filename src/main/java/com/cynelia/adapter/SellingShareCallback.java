/*
 * Handles the response for one MySellingItem. On success it shows a message, sets the item's state
 * to eItemStateSuccess locally and refreshes the adapter. Otherwise the adapter's
 * showRequestResult reports the response, which may be null.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.MySellingItem;
import com.cynelia.image.WebResponseListener;

/**
 * Callback that marks the item as a successful deal once the request succeeds. 
 * 
 *
 */
final class SellingShareCallback implements WebResponseListener {

	private final MySellingItem item;

	final MySellingAdapter adapter;
	SellingShareCallback(final MySellingAdapter adapter, final MySellingItem item) {
		this.adapter = adapter;
		this.item = item;
	}


	@Override
	public final void onWebResponse(final BaseResponse response) {
		
		if (response != null && response.succeeded) {
			adapter.showResult(true, "恭喜，记得把小交易推荐给朋友哟~");
			item.itemState = ItemState.eItemStateSuccess;
			adapter.notifyDataSetChanged();
		} else {
			adapter.showRequestResult(response);
		}
	}
	
}
