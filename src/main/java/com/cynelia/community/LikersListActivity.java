/*
 * Shows the users who liked a post: the post title and like count come from intent extras, and a
 * LikersListFragment loads the likers for the post id. Once data is loaded, reloadLikers compares
 * how many likers are shown with the adapter's total and displays the rest count.
 */
package com.cynelia.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.community.fragment.LikersListFragment;

public class LikersListActivity extends XJYReturnHomeFragmentActivity {

	private String title;
	private String postId;
	int totalLikes;
	LikersListFragment likersFragment;

	/**
	 * The extras keys used here are the ones onCreate reads; a missing total becomes 0.
	 */
	public static void start(Context from, String postId, String title, int totalLikes) {
		Intent intent = new Intent(from, LikersListActivity.class);
		intent.putExtra("xjy_post_id", postId);
		intent.putExtra("xjy_title", title);
		intent.putExtra("xjy_total", totalLikes);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_likers_list);
		Intent intent = getIntent();
		postId = intent.getStringExtra("xjy_post_id");
		totalLikes = intent.getIntExtra("xjy_total", 0);
		title = intent.getStringExtra("xjy_title");
		TextView titleView = (TextView) findViewById(R.id.likers_list_title);
		titleView.setText(title);
		bindBackButton();
		// For example, a total of 12 gives the title "12人觉得很赞".
		setTitle(new StringBuilder(totalLikes + "").append("人觉得很赞").toString());
		likersFragment = (LikersListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_layout);
		// A fragment restored after recreation keeps its earlier arguments and only gets a new
		// listener bound to this instance.
		if (likersFragment != null) {
			likersFragment.setListener(new LikersLoadCallback(this));
			return;
		}
		if (likersFragment == null) {
			likersFragment = new LikersListFragment();
			likersFragment.setListener(new LikersLoadCallback(this));
		}
		// A new fragment gets the post id as its only argument before it is added.
		Bundle args = new Bundle();
		args.putString("xjy_post_id", postId);
		likersFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_layout, likersFragment).commitAllowingStateLoss();
	}

	private void onRecordStart() {
		Intent intent = getIntent();
		postId = intent.getStringExtra("xjy_post_id");
		totalLikes = intent.getIntExtra("xjy_total", 0);
		title = intent.getStringExtra("xjy_title");
	}

	private void initFragment() {
		if (likersFragment == null) {
			likersFragment = new LikersListFragment();
			likersFragment.setListener(new LikersLoadCallback(this));
		}
		Bundle args = new Bundle();
		args.putString("xjy_post_id", postId);
		likersFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_layout, likersFragment).commitAllowingStateLoss();
	}

	void reloadLikers() {
		TextView likeCount = (TextView) findViewById(R.id.activity_likers_list_like_count);
		int showedCount = likersFragment.createAdapter().getCount();
		// Replaces the count from the intent with the adapter's data count.
		this.totalLikes = likersFragment.createAdapter().getDataCount();
		int restLikes = totalLikes - showedCount;
		// With 25 total and 20 shown, the label reads "还有5人也赞过"; with 20 and 20 the difference is
		// 0 and the label is hidden.
		if (restLikes <= 0) {
			likeCount.setVisibility(View.GONE);
		} else {
			likeCount.setText(String.format("还有%s人也赞过", restLikes));
			likeCount.setVisibility(View.VISIBLE);
		}
	}

}
