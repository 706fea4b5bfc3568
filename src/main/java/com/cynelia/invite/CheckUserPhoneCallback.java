package com.cynelia.invite;

import com.cynelia.data.mode.FriendSourcesResponse;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class CheckUserPhoneCallback implements WebResponseListener
{
	final CheckUserPhoneListFragment fragment;
	CheckUserPhoneCallback(CheckUserPhoneListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onWebResponse( BaseResponse response) {
		// Proceeds only while the host is not destroyed, then sets contactsLoaded. The cast
		// assumes a successful response is a FriendSourcesResponse. Contacts load only when
		// contactsFriends is non-empty.
		if ( fragment.moveSearchToHeader() == false)
		{
			fragment.contactsLoaded = true;
			if ( response != null && response.succeeded)
			{
				FriendSourcesResponse credentialsResponse = ( FriendSourcesResponse) response;
				fragment.checkedNumbers = credentialsResponse.contactsFriends;
				if ( fragment.checkedNumbers != null && fragment.checkedNumbers.size() > 0)
				{
					fragment.loadContacts();
				}
			}
		}
	}
}
