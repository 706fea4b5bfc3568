/*
 * Splash screen: onCreate sets the static started flag, initialises the push MessageManager,
 * refreshes the location, reads any push payload from the launching intent and posts a
 * StartActivityTask after 1300 ms. launchMainActivity, package-visible for that task, forwards the
 * payload to MainActivity and finishes this screen. onDestroy drops pending posts and clears the
 * flag.
 */
package com.cynelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.igexin.slavesdk.MessageManager;
import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.push.PushData;
import com.cynelia.util.LocationHelper;

public class StartActivity extends Activity {

	/**
	 * Static, so shared by every instance; it is true from onCreate until onDestroy.
	 */
	public static boolean started = false;
	private Handler handler = new Handler();
	private final int splashDelay = 1300;
	PushData pushData = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        started = true;
		MessageManager.getInstance().initialize(getApplicationContext());
		LocationHelper.ensureRecentLocation();

		// 开屏页面
		setContentView(R.layout.activity_start);
		readPushData();
		handler.postDelayed(new StartActivityTask(this), splashDelay);
	}

	private void readPushData() {
		Intent intent = getIntent();
		// Push data is skipped when the app is relaunched from the recent-apps list, so an old URI
		// or notification extra is not acted on twice.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			// 通过uri获得数据
			Uri uri = intent.getData();
			if (uri != null) {
				pushData = PushData.getPushData(uri.toString());
				MobclickAgent.onEvent(this, "xjyfrombrowser");
			}
			// 另一种方式是从notification过来
			if (pushData == null) {
				pushData = (PushData) getIntent().getSerializableExtra(
						"xjy_push_data");
				if (pushData != null) {
					MobclickAgent.onEvent(this, "xjyfromnotification");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending task so MainActivity is not started after this screen is gone.
		handler.removeCallbacksAndMessages(null);
		started = false;
	}
	
	// 忽略回退按钮
	@Override
	public void onBackPressed() {
	}
	
	private void scheduleLaunch() {
		handler.postDelayed(new StartActivityTask(this), splashDelay);
	}
	
	void launchMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		if (pushData != null) {
			intent.putExtra("xjy_push_data", pushData);
		}
		startActivity(intent);
		finish();
	}

}
