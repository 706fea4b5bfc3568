/*
 * Supplies the common-friends screen to UserInfoActivity: fixed title strings, a reload that calls
 * sendReturnHome, and a SameFriendsFragment whose arguments carry userDetail under "user_detail",
 * the key the fragment's onCreate reads.
 */
package com.cynelia.userinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SameFriendsLoadDataActivity extends UserInfoActivity {
	private final String title = "共同好友";
	private final String parentTitle = "首页";

	@Override
	protected final String onRecordStart() {
		return title;
	}

	@Override
	protected final String getRightTitle() {
		return parentTitle;
	}

	@Override
	protected final void reload() {
		sendReturnHome();
	}

	@Override
	protected final Fragment createContentFragment() {
		SameFriendsFragment result = new SameFriendsFragment();
		Bundle args = new Bundle();
		args.putSerializable("user_detail", userDetail);
		result.setArguments(args);

		return result;
	}
}
