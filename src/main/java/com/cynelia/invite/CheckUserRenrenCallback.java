package com.cynelia.invite;

import com.cynelia.data.mode.FriendSourcesResponse;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class CheckUserRenrenCallback implements WebResponseListener
{
	final CheckUserRenrenListFragment fragment;
	CheckUserRenrenCallback(CheckUserRenrenListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onWebResponse( BaseResponse response) {
		// Proceeds only while isUserLoggedIn() is false. contactsLoaded is set even on failure.
		// moveHeaderSearchToMain runs only for a non-empty weiboFriends list.
		if ( fragment.isUserLoggedIn() == false)
		{
			fragment.contactsLoaded = true;
			if ( response != null && response.succeeded)
			{
				FriendSourcesResponse credentialsResponse = ( FriendSourcesResponse) response;
				fragment.checkedNames = credentialsResponse.weiboFriends;
				if ( fragment.checkedNames != null && fragment.checkedNames.size() > 0)
				{
					fragment.moveHeaderSearchToMain();
				}
			}
		}
	}
}
