/*
 * Inflates the preset layout and wires a start button plus the base class's shared buttons. Clicks
 * on the start button call the host's requestWeiboCancel.
 */
package com.cynelia.invite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class BindRenrenFragment extends BaseInviteRenrenFriendsFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite_renren_presetting, null);
		// The start button isn't among the base class's ids, so its clicks fall through onClick's
		// default case to onUnhandledClick.
		view.findViewById(R.id.buttonStartRenren).setOnClickListener(this);
		setupClickListeners(view);

		return view;
	}

	@Override
	protected final void onUnhandledClick(View v) {
		switch (v.getId()) {
		case R.id.buttonStartRenren:
			goToInviteFriends();
			break;
		default:
			break;
		}
	}

	private void goToInviteFriends() {
		FragmentActivity activity = getActivity();
		// Does nothing unless the host is an InviteFriendsActivity.
		if (activity instanceof InviteFriendsActivity) {
			((InviteFriendsActivity) activity).requestWeiboCancel();
		}
	}
}
