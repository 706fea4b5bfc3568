package com.cynelia.activity.itemdetail;

final class BuyerRefreshTask implements Runnable {

	final BuyerBottomFragment fragment;

	BuyerRefreshTask(BuyerBottomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Does nothing once the buyer fragment is destroyed.
		if (!fragment.destroyed) {
			fragment.refreshItemDetail();
		}
	}
}
