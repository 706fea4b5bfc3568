/*
 * Handles the refund-agreement response for the row at the stored position. On success it shows a
 * message and hands the position to handleItemAt; anything else, including a null response, goes
 * to showActionResult.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

/**
 * 同意退款
 */
final class RefundCallback implements WebResponseListener {

	private final int position;


	final MySellingAdapter adapter;
	RefundCallback(final MySellingAdapter adapter,final int pos) {
		this.adapter = adapter;
		this.position = pos;
	}


	@Override
	public final void onWebResponse(final BaseResponse response) {
		
		if (response != null && response.succeeded) {
			adapter.showResult(true, "已同意退款~");
			adapter.handleItemAt(position);

		} else {		
			// The request has failed
			adapter.showActionResult(response);
		}
	}
}
