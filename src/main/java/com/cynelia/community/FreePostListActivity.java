/*
 * Lists free posts in a FreePostListFragment and uses the action button to share a new post. Users
 * without an access key are sent to login first. A successful return from AddPostActivity reloads
 * the list.
 */
package com.cynelia.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.community.fragment.FreePostListFragment;
import com.cynelia.data.AuthSession;
import com.cynelia.login.LoginActivity;

public class FreePostListActivity extends XJYReturnHomeFragmentActivity {

	public static void start(Context from) {
		from.startActivity(new Intent(from, FreePostListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_post_list);
		bindBackButton();
		setTitle(freeText);
		setActionText(shareText);
		FragmentManager manager = getSupportFragmentManager();
		// After the activity is recreated, the fragment already in the container is reused, so a
		// second one is not added.
		this.listFragment = (FreePostListFragment) manager
				.findFragmentById(R.id.fragment_container_layout);
		if (this.listFragment == null) {
			this.listFragment = new FreePostListFragment();
			manager.beginTransaction().add(R.id.fragment_container_layout,
					listFragment).commitAllowingStateLoss();
		}
	}

	private static final String shareText = "我要分享";

	private static final String freeText = "免费";

	@Override
	final protected void reload() {
		// Sharing needs a stored access key; otherwise only the login screen opens, and no result
		// comes back here.
		if (!AuthSession.hasAccessKey()) {
			LoginActivity.start(this);
		} else {
			AddPostActivity.start(null, true, REQUEST_CODE, this);
		}
	}

	private FreePostListFragment listFragment;

	private void onRecordStart() {
		AddPostActivity.start(null, true, REQUEST_CODE, this);
	}

	/**
	 * Always adds a new fragment, without first looking for one already in the container.
	 */
	private void recreateListFragment() {
		listFragment = new FreePostListFragment();
		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().add(R.id.fragment_container_layout,
				listFragment).commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the add-post screen started with REQUEST_CODE refreshes the list.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				listFragment.reloadList();
			}
		}
	}

	private static final int REQUEST_CODE = 1;
}
