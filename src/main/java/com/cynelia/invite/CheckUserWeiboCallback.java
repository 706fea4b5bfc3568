package com.cynelia.invite;

import com.cynelia.data.mode.FriendSourcesResponse;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class CheckUserWeiboCallback implements WebResponseListener
{
	final CheckUserWeiboFriendsListFragment fragment;
	CheckUserWeiboCallback(CheckUserWeiboFriendsListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onWebResponse( BaseResponse response) {
		// Proceeds only while isUserLoggedIn() is false. dataLoaded is set even on failure.
		// Invited friends are marked only for a non-empty weiboFriends list.
		if ( fragment.isUserLoggedIn() == false)
		{
			fragment.dataLoaded = true;
			if ( response != null && response.succeeded)
			{
				FriendSourcesResponse credentialsResponse = ( FriendSourcesResponse) response;
				fragment.invitedNames = credentialsResponse.weiboFriends;
				if ( fragment.invitedNames != null && fragment.invitedNames.size() > 0)
				{
					fragment.markInvitedFriends();
				}
			}
		}
	}
}
