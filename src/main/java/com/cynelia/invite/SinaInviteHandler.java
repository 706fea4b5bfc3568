/*
 * Maps the four FriendsEventListener callbacks onto activity actions: page loaded shares to
 * Weixin, page failed invites Weibo friends, retry invites Renren friends, and done invites by
 * phone.
 */
package com.cynelia.invite;

final class SinaInviteHandler implements FriendsEventListener {
    SinaInviteHandler(final InviteFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    final InviteFriendsActivity activity;
    @Override
    public final void onPageLoaded() {
        activity.shareToWeixin();
    }

    @Override
    public final void onPageFailed() {
        activity.inviteWeiboFriends();
    }

    @Override
    public final void onRetry() {
        activity.inviteRenrenFriends();
    }

    @Override
    public final void onDone() {
        activity.inviteByPhone();
    }

}
