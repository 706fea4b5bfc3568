/*
 * Shows the app's current version and two bottom buttons. The first button sends the Weibo
 * credentials from AuthSession, together with a fixed name, to the Weibo API object, using a
 * WeiboFollowResponseListener. The second button opens a PlainDialog. If AuthSession has no access
 * key, onCreate closes the screen before any view is wired. Results reach the user through a
 * ShowVersionCallback held by a new WeiboFollowManager on each tap, and MobclickAgent is told of
 * every resume and pause.
 */
package com.cynelia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.api.f;
import com.cynelia.R;
import com.cynelia.XJYApplication;
import com.cynelia.data.AuthSession;
import com.cynelia.data.WeiboFollowManager;
import com.cynelia.data.WeiboFollowResponseListener;
import com.cynelia.widget.PlainDialog;

public class ShowVersionActivity extends XJYActivity implements OnClickListener {
	private final String pageTitle = "版本说明";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_version);
        
        String accessKey = AuthSession.getAccessKey();
        // Without an access key the activity finishes at once, so no click listener, title or
        // back/right button is ever set up.
        if (accessKey == null) {
        	finish();
        } else {
        	View weiboButton = findViewById(R.id.bottomButton);
        	weiboButton.setOnClickListener(this);
        	View updateButton = findViewById(R.id.bottomButton2);
        	updateButton.setOnClickListener(this);
        	
        	TextView tv = (TextView) findViewById(R.id.currentVersion);
        	// The version text is a fixed label followed by XJYApplication.versionName.
        	tv.setText("当前版本： " + XJYApplication.versionName);
        	
        	setTitle(pageTitle);
        	bindBackButton();
        	bindRightButton();
        }
        
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// MobclickAgent onResume and onPause are paired per activity so the analytics session for
    	// this screen is counted; both run after the super call.
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
	@Override
	public void onClick(View click) {
		switch (click.getId()) {
		case R.id.bottomButton:
			// A new helper is built on every tap, and its listener is the only path by which
			// messages reach this screen.
			WeiboFollowManager helper = new WeiboFollowManager();
			helper.listener = new ShowVersionCallback(this);
			// Both the Weibo app key and the token must be non-null; if either is missing, the
			// listener only gets a message and no request is made.
			boolean isBinded = (AuthSession.getWeiboAppKey() != null && AuthSession.getWeiboAccessToken() != null);
			if (!isBinded) {
				if (helper.listener != null) {
					helper.listener.onFollowMessage("关注失败~请在设置页面关联新浪微博账号");
				}
			} else {
				String appKey = AuthSession.getWeiboAppKey();
				String accessToken = AuthSession.getWeiboAccessToken();
				b_2 weiboAuthInfo = new b_2(appKey, accessToken);
				f weiboAPI = new f(
						weiboAuthInfo);
				weiboAPI.a("小交易", new WeiboFollowResponseListener(
						helper));
				// onFollowStarted is reported only after the request has been handed to the Weibo
				// API object.
				if (helper.listener != null) {
					helper.listener.onFollowStarted();
				}
			}
			break;
		case R.id.bottomButton2:
			showPlainDialog();
			break;
		}
		
	}

	private void showPlainDialog() {
		// Each tap builds and shows a new dialog tied to this activity.
		PlainDialog dialog = new PlainDialog(this);
		dialog.show();
	}


	/**
	 * Repeats the bottomButton branch of onClick step for step.
	 */
	private void followWeibo() {
		WeiboFollowManager helper = new WeiboFollowManager();
		helper.listener = new ShowVersionCallback(this);
		boolean isBinded = (AuthSession.getWeiboAppKey() != null && AuthSession.getWeiboAccessToken() != null);
		if (!isBinded) {
			if (helper.listener != null) {
				helper.listener.onFollowMessage("关注失败~请在设置页面关联新浪微博账号");
			}
		} else {
			String appKey = AuthSession.getWeiboAppKey();
			String accessToken = AuthSession.getWeiboAccessToken();
			b_2 weiboAuthInfo = new b_2(appKey, accessToken);
			f weiboAPI = new f(
					weiboAuthInfo);
			weiboAPI.a("小交易", new WeiboFollowResponseListener(
					helper));
			if (helper.listener != null) {
				helper.listener.onFollowStarted();
			}
		}
	}

}
