package com.cynelia.invite;

import com.cynelia.R;

/**
 * The QQ invite page once QQ is bound: the platform buttons of the invite header, handled by the
 * base fragment.
 */
public class InviteQQFriendsFragment extends BaseInviteQQFriendsFragment {
	@Override
	protected final int getLayoutId() {
		return R.layout.plat_invite_header;
	}
}
