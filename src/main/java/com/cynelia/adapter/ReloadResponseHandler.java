/*
 * Handles a server reply while the adapter is registered: a successful reply reloads the messages,
 * and any reply, null included, then goes to showResult.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class ReloadResponseHandler implements WebResponseListener {

	final MessageListAdapter adapter;

	ReloadResponseHandler(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onWebResponse(BaseResponse res) {
		if (this.adapter.registered) {
			this.adapter.onResultMessage(true, null);
			if (res != null && res.succeeded) {
				this.adapter.reloadMessages();
			}
			this.adapter.showResult(res);
		}
	}
}
