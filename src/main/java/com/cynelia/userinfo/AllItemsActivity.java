/*
 * Shows the trades one user has posted, reusing UserInfoActivity's frame with a fixed title and a
 * home label on the right. It reads an item count and a serialized UserInfoDetail from the
 * launching intent; without the detail it shows an error toast and finishes after a delay. The
 * content is an AllItemsListFragment seeded with the count and the user's uid. On back or close it
 * sets result code 2 carrying the user's prevented flag.
 */
package com.cynelia.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynelia.data.mode.UserInfoResponse.UserInfoDetail;
import com.cynelia.util.CommonUtils;

public class AllItemsActivity extends UserInfoActivity {

	private final String title = "TA发布的小交易";
	private final String homeLabel = "首页";
	
	private int itemsNum = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// A missing extra leaves the count at 0.
		itemsNum = intent.getIntExtra("items_num", 0);
		
		userDetail = (UserInfoDetail) intent.getSerializableExtra("user_detail");
		if(userDetail != null){
			fillUserInfo();
		} else {
			CommonUtils.showShortToast(this, "AIA数据错误(user info)");
			finishDelayed();
			return;
		}
	}

	@Override
	protected final String onRecordStart() {
		return title;
	}

	@Override
	protected final boolean checkBriefValid() {
		return true;
	}

	@Override
	protected final String getRightTitle() {
		return homeLabel;
	}

	@Override
	protected final void reload() {
		sendReturnHome();
	}

	/**
	 * Left empty because the user detail is taken from the intent in onCreate.
	 */
	@Override
	protected final void loadDetail() {
	}
	
	@Override
	protected final Fragment createContentFragment() {
		AllItemsListFragment contentFragment = new AllItemsListFragment();
		Bundle args = new Bundle();
		args.putInt(AllItemsListFragment.EXTRA_ITEMS_NUM, itemsNum);
		// userDetail must already be set here, because this line dereferences it without a null
		// check.
		args.putString(AllItemsListFragment.EXTRA_QUERY_UID, userDetail.getUid());
		contentFragment.setArguments(args);
		return contentFragment;
	}
	
	/**
	 * Same intent parsing as onCreate; it returns false after the toast and delayed finish when
	 * the detail is missing.
	 */
	private boolean ensureController() {
		Intent intent = getIntent();
		itemsNum = intent.getIntExtra("items_num", 0);
		
		userDetail = (UserInfoDetail) intent.getSerializableExtra("user_detail");
		if(userDetail == null){
			CommonUtils.showShortToast(this, "AIA数据错误(user info)");
			finishDelayed();
			return false;
		}
		return true;
	}
	
	@Override
	protected final void closeActivity(){
		finishNormal();
		// finishNormal runs first so the result is set before the base class closes the activity.
		super.closeActivity();
	}
	
	@Override
	public void onBackPressed() {
		finishNormal();
		super.onBackPressed();
	}
	
	/**
	 * Sends result code 2 with an xjy_prevented boolean holding isPrevented(). It is skipped when
	 * no detail was loaded, so no result is set in that case.
	 */
	private void finishNormal(){
		if(userDetail == null){
			return;
		}
		Intent returns = new Intent();
		returns.putExtra("xjy_prevented", userDetail.isPrevented());
		setResult(2, returns);
	}
	
}
