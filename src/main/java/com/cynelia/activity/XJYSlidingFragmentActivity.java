/*
 * Base sliding-menu activity that tracks its paused and destroyed state, owns a lazily built
 * loading dialog and a dialog for push intents, and listens for return-home, new-message and
 * app-foreground broadcasts. onCreate registers the receiver, and onDestroy unregisters it and
 * dismisses both dialogs. showIntentDialog acts only while the activity is not paused.
 */
package com.cynelia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.cynelia.R;
import com.cynelia.dialog.PushDialogFactory;
import com.cynelia.widget.BackPressedListener;
import com.cynelia.widget.LoadingDialog;

public class XJYSlidingFragmentActivity extends SlidingFragmentActivity implements BackPressedListener {
		
	/**
	 * Subclasses and helpers read these flags to skip UI work on a paused or dismantled screen.
	 */
	public boolean isDestroyedFlag = false;
	public boolean isPausedFlag = false;
	public LoadingDialog loadingDialog;
	BroadcastReceiver homeReceiver;
	Dialog intentDialog = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		isDestroyedFlag = false;
		
		// HomeReceiver holds this activity; onDestroy unregisters it and nulls the field.
		homeReceiver = new HomeReceiver(this);
		IntentFilter filter = new IntentFilter("com.cynelia.return_home");
		filter.addAction("com.cynelia.notify_new_msg");
		filter.addAction("com.cynelia.app_foreground");
		registerReceiver(homeReceiver, filter);
	} 

	@Override
	public void onPause() {
		super.onPause();
		isPausedFlag = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isPausedFlag = false;
	}

	private void registerHomeReceiver() {
		homeReceiver = new HomeReceiver(this);
		IntentFilter filter = new IntentFilter("com.cynelia.return_home");
		filter.addAction("com.cynelia.notify_new_msg");
		filter.addAction("com.cynelia.app_foreground");
		registerReceiver(homeReceiver, filter);
	}
	
	/**
	 * Does nothing while paused. abortBroadcast stops an ordered broadcast from reaching further
	 * receivers.
	 */
	void showIntentDialog(Intent intent) {
		if (!isPausedFlag) {
			intentDialog = PushDialogFactory.show(this, intent);
			if (homeReceiver != null)
				homeReceiver.abortBroadcast();
		}
	}
	
	protected final boolean isActivityPaused() {
		return isPausedFlag;
	}

	protected final boolean isActivityDestroyed() {
		return isDestroyedFlag;
	}

	/**
	 * Posts the dismiss task 1500 ms later on a Handler bound to the calling thread's Looper, so
	 * this must be called from a thread that has one.
	 */
	public final void dismissLoadingDelayed() {
		
		Handler handler = new Handler();
		DelayedDismissTask r = new DelayedDismissTask(this);
		handler.postDelayed(r, 1500L);
	}

	void sendReturnHome() {
		this.sendBroadcast(new Intent("com.cynelia.return_home"));
	}

	@Override
	public final void onBackPressed2() {
		this.finish();
	}
	
	/**
	 * The destroyed flag is set first, so showLoading and hideLoading become no-ops from here on.
	 */
	@Override
	public void onDestroy() {
		isDestroyedFlag = true;
		super.onDestroy();
		
 		if (loadingDialog != null) {
 			loadingDialog.dismiss();
 		}
 		
		if (homeReceiver != null) {
			unregisterReceiver(homeReceiver);
			homeReceiver = null;
		}
		
		if (intentDialog != null) {
			intentDialog.dismiss();
		}
	}

	/**
	 * Builds the dialog once, with this activity as its callback, then reuses it on later calls.
	 */
	public final void showLoading() { // 显示加载状态
		if (!isDestroyedFlag) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setCallback(this);
			}
			loadingDialog.show();
		}
	}

	private void ensureLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCallback(this);
		}
	}
	
	protected final void hideLoading() {
		if (!isDestroyedFlag) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
	 		}
		}
	}
	
	protected final void setTitleText(String title) {
		TextView v = (TextView) this.findViewById(R.id.ab_title);
		v.setText(title);
	}
	
	/**
	 * Requires ab_left to exist in the current layout; the click is handled by BackClickListener.
	 */
	protected final void bindBackButton() {
		View backButton = findViewById(R.id.ab_left);
		backButton.setOnClickListener(new BackClickListener(this));
	}
	
	private void setRightButton(String title) {
		TextView view = (TextView) this.findViewById(R.id.ab_right);
		view.setText(title);
		view.setOnClickListener(new RightClickListener(this));
	}

	protected static void noOp() {
	}
}
