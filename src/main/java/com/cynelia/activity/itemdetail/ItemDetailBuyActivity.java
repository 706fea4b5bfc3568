package com.cynelia.activity.itemdetail;

import android.os.Handler;

public class ItemDetailBuyActivity extends ItemDetailActivity {
	private Handler handler = new Handler();
	private boolean promptPending = true;
	
	@Override
	protected final void onDataReady() {
		// Posts the buy bottom refresh at most once, 300 ms later, and only while the page is
		// not destroyed.
		if (!isDestroyedFlag() && promptPending) {
			promptPending = false;
			handler.postDelayed(new BuyBottomRefreshTask(this), 300);
		}
	}
}
