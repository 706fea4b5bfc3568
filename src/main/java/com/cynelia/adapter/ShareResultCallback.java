/*
 * While the adapter is registered, passes the result flag and text straight to onResultMessage. It
 * then toasts a congratulation on success or the returned text on failure.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;
import com.cynelia.util.CommonUtils;

final class ShareResultCallback implements LoginCallback {

	final MessageListAdapter adapter;

	ShareResultCallback(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onLoginResult(boolean success, String res) {
		if (this.adapter.registered) {
			this.adapter.onResultMessage(success, res);
			if (success) {
				CommonUtils.showShortToast(adapter.context, "恭喜你~记得把集市通介绍给朋友哦~");
			} else {
				CommonUtils.showShortToast(adapter.context, res);
			}
		}
	}
}
