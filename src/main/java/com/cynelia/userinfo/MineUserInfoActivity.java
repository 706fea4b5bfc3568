/*
 * Profile screen built on NewUserInfoActivity that adds a share action, a colored header, and
 * share text made from a fixed description plus the user's profile URL. Both reload and
 * onInitTitle open the share dialog. Each lifecycle hook reports the same share_profile_sns
 * analytics event with its own index from 0 to 7.
 */
package com.cynelia.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cynelia.R;
import com.cynelia.data.UmengEvents;

public class MineUserInfoActivity extends NewUserInfoActivity {
	
	/**
	 * Puts the uid under the xjy_uid extra before launching.
	 */
	public static void start(Context context, String userId) {
		Intent intent = new Intent(context, MineUserInfoActivity.class);
		intent.putExtra("xjy_uid", userId);
		context.startActivity(intent);
	}
	
	private final String shareLabel = "分享";
	private final String titleText = "我的小交易";
	private final String descriptionText = "我把家里的闲置都挂到小交易上啦，有空你也过来看看~";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionText(shareLabel);
	}

	@Override
	protected final void reload() {
		// Guarded because getShareText dereferences userDetail; onInitTitle calls showShareDialog
		// without this check.
		if(userDetail != null){
			showShareDialog();
		}
	}
	
	@Override
	protected final void onInitTitle() {
		showShareDialog();
	}
	
	@Override
	protected final void addTopHeader(ListView lv) {
		View head = LayoutInflater.from(this).inflate(R.layout.user_info_header, null);
		lv.addHeaderView(head);
	}
	
	@Override
	protected final void onBindHeader(View v){
		// The color goes on the inner view found by id inside the bound header, not on the header
		// root.
		View head = v.findViewById(R.id.user_info_header_g);
		int color = getResources().getColor(R.color.average_bg);
		head.setBackgroundColor(color);
	}
	
	/**
	 * Overridden as empty, so nothing runs here for this screen.
	 */
	@Override
	protected final void bindProfileDetails(){}
	

	@Override
	protected final String getShareTitle() {
		return titleText;
	}
	
	@Override
	protected final String getShareHint() {
		return descriptionText;
	}
	
	@Override
	protected final String getShareText() {
		final String text = descriptionText;
		// The description, one space, then the profile URL.
		return text + " " + userDetail.getProfileUrl();
	}
	
	/**
	 * Index 0 marks the pre-load hook; the following hooks use 1 through 7 in the order they are
	 * declared.
	 */
	@Override
	protected final void onPreLoadHook(){
		UmengEvents.onEventWithIndex(getContext(), "share_profile_sns", 0);
	}
	@Override
	protected final void onPostLoadHook(){
		UmengEvents.onEventWithIndex(getContext(), "share_profile_sns", 1);
	}
	@Override
	protected final void onResumeHook(){
		UmengEvents.onEventWithIndex(getContext(), "share_profile_sns", 2);
	}
	@Override
	protected final void onPauseHook(){
		UmengEvents.onEventWithIndex(getContext(), "share_profile_sns", 3);
	}
	@Override
	protected final void onStopHook(){
		UmengEvents.onEventWithIndex(getContext(), "share_profile_sns", 4);
	}
	@Override
	protected final void onDestroyHook(){
		UmengEvents.onEventWithIndex(getContext(), "share_profile_sns", 5);
	}
	@Override
	protected final void onRestoreHook(){
		UmengEvents.onEventWithIndex(getContext(), "share_profile_sns", 6);
	}
	@Override
	protected final void onSaveHook(){
		UmengEvents.onEventWithIndex(getContext(), "share_profile_sns", 7);
	}
}
