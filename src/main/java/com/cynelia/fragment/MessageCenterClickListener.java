/*
 * Click listener that opens the message center from the HomeFragment's host activity, whichever
 * view was clicked.
 */
package com.cynelia.fragment;

import android.view.View;

import com.cynelia.activity.MsgCenterActivity;

final class MessageCenterClickListener implements View.OnClickListener {

	MessageCenterClickListener(HomeFragment fragment2) {
		this.fragment = fragment2;
	}

	final HomeFragment fragment;
	@Override
	public final void onClick(View arg0) {
		
        MsgCenterActivity.start(fragment.getActivity());
	}

}
