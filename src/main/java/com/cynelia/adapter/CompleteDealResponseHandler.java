/*
 * Applies a server reply to one message. On success it sets the message item's state to
 * eItemStateSuccess, shows a congratulation text and redraws the list; otherwise the adapter shows
 * the error.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.ItemState;
import com.cynelia.image.WebResponseListener;

final class CompleteDealResponseHandler implements WebResponseListener {

	final MessageListAdapter adapter;
	private final ChatMessage2 item;

	CompleteDealResponseHandler(MessageListAdapter adapter, ChatMessage2 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onWebResponse(BaseResponse res) {
		// Replies that arrive while registered is false are ignored entirely.
		if (this.adapter.registered) {
			if (res != null && res.succeeded) {
				item.itemBrief.itemState = ItemState.eItemStateSuccess;
				adapter.onResultMessage(true, "恭喜你~记得把集市通介绍给朋友哦~");
				adapter.notifyDataSetChanged();
			} else {
				adapter.showLoadError(res);
			}
		}
	}
}
