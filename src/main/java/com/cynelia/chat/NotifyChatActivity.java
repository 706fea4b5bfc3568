/*
 * Picks the chat partner for an item conversation. For an item for sale the partner is the seller,
 * otherwise the buyer. If the logged-in user is that person, the partner comes from the
 * "user_brief" intent extra instead. getPeerUid returns the partner's uid, and onRecordStart
 * returns the nick chosen the same way.
 */
package com.cynelia.chat;

import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.UserBrief;

/**
 * 交易聊天
 */
public class NotifyChatActivity extends ChatActivity {

	@Override
	protected final String getPeerUid() {
		String peerUid = null;

		if (itemBrief.forSale) {
			if (itemBrief != null && itemBrief.itemSeller != null) {
				// The session user name is compared with the uid. On a match the current user is
				// this side, so the other party must come from the caller's extra, and the result
				// is null if that extra is absent.
				if (AuthSession.getUserName().equals(itemBrief.itemSeller.getUid())) {
					final UserBrief user = (UserBrief) getIntent().getSerializableExtra(
							"user_brief");
					peerUid = user != null
							? user.getUid()
							: null;
				} else {
					peerUid = itemBrief.itemSeller.getUid();
				}
			}
		} else {
			if (itemBrief != null && itemBrief.itemBuyer != null) {
				if (AuthSession.getUserName().equals(itemBrief.itemBuyer.getUid())) {
					final UserBrief user = (UserBrief) getIntent().getSerializableExtra(
							"user_brief");
					peerUid = user != null
							? user.getUid()
							: null;
				} else {
					peerUid = itemBrief.itemBuyer.getUid();
				}
			}
		}
		
		return peerUid;
	}


	@Override
	protected final String onRecordStart() {
		String peerNick = null;

		if (itemBrief.forSale) {
			if (itemBrief != null && itemBrief.itemSeller != null) {
				if (AuthSession.getUserName().equals(itemBrief.itemSeller.getUid())) {
					final UserBrief user = (UserBrief) getIntent().getSerializableExtra(
							"user_brief");
					peerNick = user != null
							? user.getNick()
							: null;
				} else {
					peerNick = itemBrief.itemSeller.getNick();
				}
			}
		} else {
			if (itemBrief != null && itemBrief.itemBuyer != null) {
				if (AuthSession.getUserName().equals(itemBrief.itemBuyer.getUid())) {
					final UserBrief user = (UserBrief) getIntent().getSerializableExtra(
							"user_brief");
					peerNick = user != null
							? user.getNick()
							: null;
				} else {
					peerNick = itemBrief.itemBuyer.getNick();
				}
			}
		}
		
		return peerNick;
	}
}
