/*
 * Item detail screen opened for a bargain message, whose id comes from the "msg_id" extra. Once
 * data is ready it schedules a BargainBottomRefreshTask 100 ms later. The nested listener turns
 * toggle, success and failure callbacks into a "com.cynelia.bargain_finish" broadcast that carries
 * that id and a success flag.
 */
package com.cynelia.activity.itemdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class ItemDetailBargainActivity extends ItemDetailActivity {

	private Handler handler = new Handler();
	BargainStateListener stateListener = new BargainStateListener();
	private boolean promptPending = true;
	
	String messageId ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageId = getIntent().getStringExtra("msg_id");
	}
	
	@Override
	protected final void onDataReady() {
		// promptPending lets the bottom refresh run at most once per activity, and only while the
		// page is not destroyed, even if onDataReady is called again.
		if (!isDestroyedFlag() && promptPending) {
			promptPending = false;
			handler.postDelayed(new BargainBottomRefreshTask(this), 100);
		}
	}

	void submitEvaluation(boolean yesOrNo) {
		Intent intent = new Intent("com.cynelia.bargain_finish");
		intent.putExtra("msg_id", messageId);
		intent.putExtra("succeed", yesOrNo);
		sendBroadcast(intent);
	}

	/**
	 * onToggle passes its flag through unchanged, onSuccess sends true and onFailure sends false.
	 */
	private class BargainStateListener implements ItemDetailStateListener, ToggleCallback {

		@Override
		public void onToggle(boolean fired) {
			submitEvaluation(fired);
		}

		@Override
		public void onSuccess() {
			submitEvaluation(true);
		}

		@Override
		public void onFailure() {
			submitEvaluation(false);
		}

	}
}
