/*
 * Routes taps on a message row by row position, taken from the view tag, and by whether the tapped
 * view is R.id.photoImage. Extended messages go to one of two extension buttons. Other messages
 * open the item page from the photo; elsewhere in the row, bargain requests show seller info and
 * all the rest open a chat.
 */
package com.cynelia.adapter;

import android.view.View;

import com.cynelia.R;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.MsgType;
import com.cynelia.util.CommonUtils;

final class MessageItemClickListener implements View.OnClickListener {

	final MessageListAdapter adapter;

	private MessageItemClickListener(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	MessageItemClickListener(MessageListAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onClick(View v) {
		int position = (Integer) v.getTag();

		ChatMessage2 item = (ChatMessage2) adapter.getItem(position);
		// 扩展消息独立处理
		if (item.type == MsgType.eMsgExtend) {
			if (v.getId() == R.id.photoImage) {
				this.adapter.handleExtButtonClick(item, item.extBtn1);
			} else {
				this.adapter.handleExtButtonClick(item, item.extBtn2);
			}
			return;
		}

		if (v.getId() == R.id.photoImage) {
			// Without itemBrief there is no item id to open, so a toast reports bad data instead.
			if (item.itemBrief != null) {
				this.adapter.openItemPage(item.itemBrief.itemId);
			} else {
				CommonUtils.showShortToast(adapter.context, "007msg数据异常，请联系集市通 客服");
			}
		} else {
			if (item.type == MsgType.eMsgPriceBargain) {
				this.adapter.showSellerInfo(item);
			} else {
				this.adapter.openChatFromPost(item);
			}
		}
	}
}
