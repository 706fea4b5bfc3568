/*
 * Gives the base class its preset layout and adds a start button. That button isn't one of the
 * shared ids, so its click reaches onUnhandledClick and then calls requestWeiboBind on the host.
 */
package com.cynelia.invite;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cynelia.R;

public class BindQQFragment extends BaseInviteQQFriendsFragment {

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_invite_qq_presetting;
	}

	@Override
	protected final void onSetupViews(View view) {
		view.findViewById(R.id.buttonStartQQ).setOnClickListener(this);
	}

	@Override
	protected final void onUnhandledClick(View v) {
		switch (v.getId()) {
		case R.id.buttonStartQQ:
			goToInviteFriends();
			break;
		default:
			break;
		}
	}

	private void goToInviteFriends() {
		FragmentActivity activity = getActivity();
		// Other hosts ignore the click.
		if (activity instanceof InviteFriendsActivity) {
			((InviteFriendsActivity) activity).requestWeiboBind();
		}
	}

}
