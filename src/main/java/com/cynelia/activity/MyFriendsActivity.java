package com.cynelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.cynelia.R;
import com.cynelia.dialog.ErrorDialogHelper;
import com.cynelia.fragment.MyFriendsListFragment;
import com.cynelia.invite.CheckUserInviteFriendsActivity;

public class MyFriendsActivity extends XJYReturnHomeFragmentActivity implements View.OnClickListener 
{
	private final String pageTitle = "我的好友";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_friends_activity);
		// On recreation the fragment manager restores the list fragment itself. Adding it again
		// would stack a duplicate.
		if (savedInstanceState == null) {
			MyFriendsListFragment friendsFragment = new MyFriendsListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.my_friends_content_container, friendsFragment).commit();
		}
		
		{
			this.bindClickListener(R.id.my_friends_invite_weixin);
			bindBackButton();
			setTitle(pageTitle);
			bindRightButton();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Errors queued while this screen was hidden are shown once it is visible again.
		ErrorDialogHelper.showPendingError(this, new Handler());
	}
	
	private void bindClickListener(int resId) {
		View v = this.findViewById(R.id.my_friends_invite_weixin);
		v.setOnClickListener(this);
	}
	
	private void addFriendsFragment() {
		MyFriendsListFragment friendsFragment = new MyFriendsListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.my_friends_content_container, friendsFragment).commit();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Only the invite button is handled. Other clicks are ignored.
		case R.id.my_friends_invite_weixin:
			openInviteActivity(); 
			break;
		default:
			break;
		}
	}
	
	private void openInviteActivity() {
		startActivity(new Intent(this, CheckUserInviteFriendsActivity.class));
	}
}
