package com.cynelia.invite;

/**
 * Mapping: search started shares to Weixin, search cleared finishes, invite sent shows the down
 * search, invite cancelled shows the up search.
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
		activity.finishInvite();
	}

	@Override
	public void onInviteSent() {
		activity.switchPageDownSearchVisible();
	}

	@Override
	public void onInviteCancelled() {
		activity.switchPageUpSearchVisible();
	}
}
