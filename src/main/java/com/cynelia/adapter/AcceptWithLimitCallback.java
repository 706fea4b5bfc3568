/*
 * Handles the reply to an accept that can hit a trade limit. On success it opens the item and
 * marks the message accepted. On the trade-limit failure text it shows the VIP dialog, and on any
 * other failure it shows the text as a toast.
 */
package com.cynelia.adapter;

import com.cynelia.data.LoginCallback;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.MsgState;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.VipDialogHelper;

final class AcceptWithLimitCallback implements LoginCallback {
	
	final MessageListAdapter owner;
	
	private final ChatMessage2 message;

	AcceptWithLimitCallback(MessageListAdapter adapter, ChatMessage2 message){
		this.owner = adapter;
		this.message = message;
	}

	@Override
	public final void onLoginResult(boolean result, String result2) {
		if (owner.registered) {
			owner.onResultMessage(true, null);
			if(result) {
				// The message fields are set before updateState so that the redrawn row already
				// shows the open, accepted state.
				message.itemBrief.itemState = ItemState.eItemStateOpen;
				message.state = MsgState.eMsgStateAccepted;
				owner.updateState(message, MsgState.eMsgStateAccepted);
				owner.notifyDataSetChanged();						
			}
			else if(result2 != null && result2.equals("你已经到了发布交易的上限")) {
				VipDialogHelper.showTradeLimitDialog(owner.context);
			}
			else {
				CommonUtils.showShortToast(owner.context, result2);
			}
		}
	}
}
