/*
 * Runs a follow action through the Weibo SDK and reports it through a FollowCallback. follow()
 * requires both the app key and the access token in AuthSession and passes a
 * WeiboFollowResponseListener to the SDK. It then signals the start at once. Replies reach
 * handleFollowResponse, whose verdict is posted as a FollowResultRunnable on the Handler.
 */
package com.cynelia.data;

import android.os.Handler;

import com.weibo.sdk.android.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboFollowManager {
	
	public FollowCallback		listener;
	
	private final String		appName			= "小交易";
	
	private final String		idKey			= "id";
	
	private final String		errorCodeKey	= "error_code";
	
	private final int			followSuccessCode = 20506;
	
	private Handler			handler;
	
	/**
	 * new Handler() binds to the constructing thread's Looper, so build this on a thread that has
	 * one; results are delivered there.
	 */
	public WeiboFollowManager() {
		
		this.handler = new Handler();
	}
	public final void follow(FollowCallback listener) {
		
		this.listener = listener;
		
		// Without both the app key and the token, the listener gets the link-account message and
		// no SDK call is made.
		if (!this.isWeiboBound()) {
			this.notifyNotBound();
			return;
		}
		
		String appKey = AuthSession.getWeiboAppKey();
		String accessToken = AuthSession.getWeiboAccessToken();
		b_2 weiboAuthInfo = new b_2(appKey, accessToken);
		com.weibo.sdk.android.api.f requests = new com.weibo.sdk.android.api.f(weiboAuthInfo);
		
		requests.a(this.appName, new WeiboFollowResponseListener(this));
		
		if (this.listener != null) {
			this.listener.onFollowStarted();
		}
	}
	
	private static boolean isWeiboBound() {
		
		String appKey = AuthSession.getWeiboAppKey();
		String accessToken = AuthSession.getWeiboAccessToken();
		return appKey != null && accessToken != null;
	}
	private void notifyNotBound() {
		
		if (this.listener != null) {
			this.listener.onFollowMessage("关注失败~请在设置页面关联新浪微博账号");
		}
	}
	/**
	 * 解析关注接口的返回结果，已关注的错误码也算成功
	 */
	void handleFollowResponse(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			// A reply with an id counts as success, and so does an error_code equal to
			// followSuccessCode. optInt gives 0 when error_code is absent, so a reply with neither
			// key fails.
			if (jsonObject.has(idKey)) {
                this.notifyFollowResult(true);
			} else if (jsonObject.optInt(errorCodeKey) == followSuccessCode) {
                this.notifyFollowResult(true);
				
			} else {
                this.notifyFollowResult(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
            this.notifyFollowResult(false);
		}
	}
	
	void notifyFollowResult(boolean seccess) {
		
		if (this.listener != null) {
			// Posting keeps listener calls on the Handler's thread, whatever thread the response
			// arrives on.
			this.handler.post(new FollowResultRunnable(this, seccess));
		}
	}
	
}
