/*
 * Buyer bottom bar whose chat action closes the host activity; it does nothing when the fragment
 * is detached.
 */
package com.cynelia.activity.itemdetail;

import android.app.Activity;

public class NoChatBuyerBtmFragment extends BuyerBottomFragment {
	
	@Override
	protected final void openChat() {
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
	
}
