/*
 * Plugs the check-user list fragments into the invite screen by overriding its three factory
 * methods; onRecordStart supplies the friends list built here.
 */
package com.cynelia.invite;

public class CheckUserInviteFriendsActivity extends InviteFriendsActivity {
    @Override
    protected final WeiboFriendsListFragment onRecordStart() {
    	return new CheckUserWeiboFriendsListFragment();
    }

    @Override
    protected final PhoneListFragment createPhoneList() {
    	return new CheckUserPhoneListFragment();
    }
    
    @Override
    protected final RenrenFriendsListFragment createRenrenFriendsList() {
    	return new CheckUserRenrenListFragment();
    }
}
