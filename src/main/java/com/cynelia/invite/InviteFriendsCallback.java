package com.cynelia.invite;

/**
 * Mapping: search started shares to Weixin, search cleared invites Weibo friends, invite sent
 * invites Renren friends, invite cancelled invites by phone.
 */
final class InviteFriendsCallback implements FriendsPageListener
{
	final InviteFriendsActivity activity;
	InviteFriendsCallback( InviteFriendsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSearchStarted() {
		activity.shareToWeixin();
	}

	@Override
	public void onSearchCleared() {
		activity.inviteWeiboFriends();
	}

	@Override
	public void onInviteSent() {
		activity.inviteRenrenFriends();
	}

	@Override
	public void onInviteCancelled() {
		activity.inviteByPhone();
	}
}
