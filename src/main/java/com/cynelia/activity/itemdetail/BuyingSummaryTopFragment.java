/*
 * Fills the summary header for an item the user wants to buy, and it shows the item's buyer where
 * the base class shows the seller. The dots button and the status line are active only for a
 * viewer who is not the owner of an open item. When the item also has no voice, the voice length
 * and the status line are hidden.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.ItemState;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.widget.BuyingSummaryTopLayout;

public class BuyingSummaryTopFragment extends SummaryTopFragment {

	private TextView statusView;

	@Override
	protected final UserDetail getSeller(ItemDetail detail) {
		// The user shown here is the buyer, and a null detail yields null.
		return detail != null ? detail.itemBuyer : null;
	}
	
	@Override
	protected final View createContentView() {
		return new BuyingSummaryTopLayout(getActivity());
	}
	
	@Override
	protected final void onViewBound(View v) {
		View v1 = v.findViewById(R.id.btnDots);
		v1.setOnClickListener(this);
		statusView = (TextView) v.findViewById(R.id.tvStatePrice);
		// A non-owner viewing an open item gets an enabled button and a visible status, and anyone
		// else gets a disabled button with the status kept in place but invisible.
		if (loadItemFromArguments()) {
			v1.setEnabled(true);
			statusView.setVisibility(View.VISIBLE);
		} else {
			v1.setEnabled(false);
			statusView.setVisibility(View.INVISIBLE);
		}
		// This runs after the branch above, so an item without voice that fails the check ends
		// with its status GONE rather than INVISIBLE.
		clearViewRefs();

	}

	@Override
	public void onDestroyView() {
		// Cleared so the fragment holds no view once its view hierarchy is gone.
		statusView = null;
		super.onDestroyView();
	}

	private boolean loadItemFromArguments() {
		// Returns true only when the inherited isOwner is false and the item's state is open.
		return !isOwner && item.itemState == ItemState.eItemStateOpen;
	}

	private void refreshOwner() {
		if (statusView != null) {
			statusView.setVisibility(View.GONE);
		}
	}

	private void clearViewRefs() {
		if (!hasVoice()) {
			if (!loadItemFromArguments()) {
				hideVoiceLength();
				if (statusView != null) {
					statusView.setVisibility(View.GONE);
				}
			}
		}
	}
}
