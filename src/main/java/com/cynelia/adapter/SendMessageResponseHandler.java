/*
 * Reports the reply to a send request while the adapter is registered: a success toast, the
 * reply's description when it failed, or the no-data toast when there is no reply.
 */
package com.cynelia.adapter;

import android.content.Context;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class SendMessageResponseHandler implements WebResponseListener {

	final MessageListAdapter adapter;

	SendMessageResponseHandler(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onWebResponse(BaseResponse res) {
		if (this.adapter.registered) {
			this.adapter.onResultMessage(true, null);
			if (res != null && res.succeeded) {
				CommonUtils.showShortToast(adapter.context, "发送成功~");
			} else if (res != null) {
				CommonUtils.showShortToast(adapter.context, res.description);
			} else {
				CommonUtils.showNoDataToast((Context) adapter.context);
			}
		}
	}
}
