/*
 * Browser screen whose URL and title come from intent extras: openWapPage builds the intent,
 * beforeLoad copies the extras into fields, and the two getters hand them to XJYBrowserActivity.
 */
package com.cynelia.activity;

import android.content.Context;
import android.content.Intent;

public class WapPageActivity extends XJYBrowserActivity {
	private String pageUrl;
	String pageTitle2;
	public static final String KEY_URL = "xjy_key_url";
	public static final String KEY_TITLE = "xjy_key_title";

	public static void openWapPage(
	        Context context, 
	        String url, 
	        String title) {
	    // The extras are stored without checks, so a null URL or title reaches the getters as
	    // null.
	    Intent intent = new Intent(context, WapPageActivity.class);
	    intent.putExtra(KEY_TITLE, title);
	    intent.putExtra(KEY_URL, url);
	    context.startActivity(intent);
	}
	
	@Override
	protected final void beforeLoad() {
		// Both fields are filled only here; until this runs, getStartUrl and
		// getPageTitle return null.
		pageUrl = getIntent().getStringExtra(KEY_URL);
		pageTitle2 = getIntent().getStringExtra(KEY_TITLE);
	}
	
	@Override
	protected final String getStartUrl() { return pageUrl; }
	
	@Override
	protected final String getPageTitle() { return pageTitle2; }
}
