/*
 * Handles a choice in the call-or-SMS dialog that FriendListAdapter opens. Entry 0 dials the
 * stored number, entry 1 sends the stored invite message by SMS, and any other index does nothing.
 */
package com.cynelia.userinfo;

import com.cynelia.dialog.OnDialogItemClickListener;
import com.cynelia.util.CommonUtils;

final class PhoneSmsCallback implements OnDialogItemClickListener {
	final FriendListAdapter adapter;
	private final String phone;
	private final String inviteMessage;
	PhoneSmsCallback(FriendListAdapter adapter, String phone, String inviteMsg){
		this.adapter = adapter;
		this.phone = phone;
		this.inviteMessage = inviteMsg;
	}

	@Override
	public void onItemClick(int which) {
		switch (which){
		case 0:
			CommonUtils.callPhone(adapter.context, phone);
			break;
		case 1:
			CommonUtils.sendSms(adapter.context, phone, inviteMessage);
			break;
		}
	}
}
