/*
 * Shows the common-friends screen from a detail passed in the intent rather than loaded:
 * checkBriefValid always passes and loadDetail does nothing. A missing "user_detail" extra shows a
 * toast and finishes the activity after a delay. On close or back, it sets result code 2 carrying
 * the detail's prevented flag.
 */
package com.cynelia.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.util.CommonUtils;

public class SameFriendsNoLoadActivity extends SameFriendsLoadDataActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean prepared = ensureController();
		if (prepared) {
			fillUserInfo();
		}
	}

	@Override
	protected final boolean checkBriefValid() {
		return true;
	}

	@Override
	protected final void loadDetail() {
	}

	private boolean ensureController() {
		Intent intent = getIntent();

		boolean result = true;
		userDetail = (UserInfoResponse.UserInfoDetail) intent
				.getSerializableExtra("user_detail");
		if (userDetail == null) {
			CommonUtils.showShortToast(this, "SFN数据错误");
			finishDelayed();
			result = false;
		}
		return result;
	}

	@Override
	protected final void closeActivity() {
		// The result is set before calling super so it is in place before the activity finishes.
		updateContactButtons();
		super.closeActivity();
	}

	@Override
	public void onBackPressed() {
		updateContactButtons();
		super.onBackPressed();
	}

	private void updateContactButtons() {
		if (userDetail == null) {
			return;
		}
		Intent result = new Intent();
		result.putExtra("xjy_prevented", userDetail.isPrevented());
		setResult(2, result);
	}
}
