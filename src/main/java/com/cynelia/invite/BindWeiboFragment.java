/*
 * Inflates the preset layout and wires a start button plus the base class's shared buttons. Clicks
 * on the start button call the host's startWeiboInvite.
 */
package com.cynelia.invite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelia.R;

public class BindWeiboFragment extends BaseInviteWeiboFriendsFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite_weibo_presetting, null);
		// This id is unknown to the base class's onClick, so the default case routes it to
		// onUnhandledClick below.
		view.findViewById(R.id.buttonStartWeibo).setOnClickListener(this);
		bindClickListeners(view);
		
		return view;
	}

	@Override
	protected final void onUnhandledClick(View v) {
		switch (v.getId()) {
			case R.id.buttonStartWeibo:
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
			((InviteFriendsActivity) activity).startWeiboInvite();
		}
	}
}
