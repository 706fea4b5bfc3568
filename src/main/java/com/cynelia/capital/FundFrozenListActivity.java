/*
 * Hosts a FundFrozenListFragment in the single-fragment layout under the frozen-funds title, and
 * closes at once when there is no access key.
 */
package com.cynelia.capital;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.AuthSession;

public class FundFrozenListActivity extends XJYReturnHomeFragmentActivity {
	private static final String FROZEN_TITLE = "冻结中";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AuthSession.getAccessKey() == null) {
			finish();
		} else {
			setContentView(R.layout.single_fragment_activity);
			final FundFrozenListFragment listFragment = new FundFrozenListFragment();
			// The fragment is added only on a fresh start, because after recreation the fragment
			// manager restores the one already added and adding again would stack a duplicate.
			if (savedInstanceState == null) addFragment(listFragment);
			bindBackButton();
			setTitle(FROZEN_TITLE);
			bindRightButton();
		}
	}

	private void addFragment(final Fragment listFragment) {
		getSupportFragmentManager().beginTransaction().add(R.id.content, listFragment).commitAllowingStateLoss();
	}
}
