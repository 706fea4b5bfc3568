package com.cynelia.activity.itemdetail;

final class BuyerRefreshTask implements Runnable {

	final BuyerBottomFragment fragment;

	BuyerRefreshTask(BuyerBottomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Does nothing once the buyer fragment's data is loaded, so running it again is a no-op.
		if (!fragment.dataLoaded) {
			fragment.refreshItemDetail();
		}
	}
}
