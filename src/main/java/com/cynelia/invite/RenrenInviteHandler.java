/*
 * Implements RenrenInviteActions by forwarding to the activity: reload shares to Weixin, invite
 * invites QQ friends, selectAll invites Weibo friends, and clearSelection invites by phone.
 */
package com.cynelia.invite;

final class RenrenInviteHandler implements RenrenInviteActions {
    RenrenInviteHandler(final InviteFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    final InviteFriendsActivity activity;
    @Override
    public final void reload() {
        activity.shareToWeixin();
    }
    
    @Override
    public final void invite() {
        activity.inviteQqFriends();
    }

    @Override
    public final void selectAll() {
        activity.inviteWeiboFriends();
    }

    @Override
    public final void clearSelection() {
        activity.inviteByPhone();
    }

}
