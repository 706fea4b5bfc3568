/*
 * Adapts the Weibo SDK's three response callbacks to WeiboFollowManager. A reply string and a
 * WeiboException message both go through handleFollowResponse, while an IOException is reported
 * straight away as a failed follow.
 */
package com.cynelia.data;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public final class WeiboFollowResponseListener implements com.weibo.sdk.android.net.f {
	
	
	final WeiboFollowManager	owner;
	public WeiboFollowResponseListener(final WeiboFollowManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void a(String response) {
		
		String responseString = "Response String" + response;
		this.owner.handleFollowResponse(response);
	}
	
	@Override
	public final void a(WeiboException e) {
		
		String exceptionString = "weibo exception: " + e.getMessage();
		// The exception message is parsed as JSON, so an error_code inside it can still count as
		// success.
		this.owner.handleFollowResponse(e.getMessage());
	}
	@Override
	public final void a(IOException e) {
		
		String exceptionString = "io exception: " + e.getMessage();
		this.owner.notifyFollowResult(false);
	}
}
