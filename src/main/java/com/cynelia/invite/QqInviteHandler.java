/*
 * Maps the four FriendsStateListener callbacks onto activity actions: select-all shares to Weixin,
 * deselect-all invites Weibo friends, submit invites Renren friends, and reset invites QQ friends.
 */
package com.cynelia.invite;

final class QqInviteHandler implements FriendsStateListener {
    QqInviteHandler(final InviteFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    final InviteFriendsActivity activity;
    @Override
    public final void onSelectAll() {
        activity.shareToWeixin();
    }

    @Override
    public final void onDeselectAll() {
        activity.inviteWeiboFriends();
    }

    @Override
    public final void onSubmit() {
        activity.inviteRenrenFriends();
    }

    @Override
    public final void onReset() {
        activity.inviteQqFriends();
    }

}
