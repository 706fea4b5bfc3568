package com.cynelia.userinfo;

import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.dialog.DialogUtils;
import com.cynelia.dialog.OnDialogItemClickListener;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.ConfirmDialog;

/**
 * The menu about another user shared by the profile and chat screens: report the user, block or
 * unblock them, and on the profile screens share the profile. Blocking asks for confirmation,
 * sends preventUser, and on success tells the callback that the blocked state flipped.
 */
public class UserInfoController {

	private static final String REPORT = "举报";
	private static final String BLOCK = "屏蔽此人";
	private static final String UNBLOCK = "取消屏蔽";
	private static final String SHARE = "分享";

	private final XJYReturnHomeFragmentActivity activity;

	private final String userId;

	private UserInfoActions callback;

	/**
	 * Whether the user is blocked, as given by the last menu shown.
	 */
	private boolean prevented;

	/**
	 * Set when the host is finished; responses that arrive later are dropped.
	 */
	boolean finished = false;

	public UserInfoController(XJYReturnHomeFragmentActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	public final void setCallback(UserInfoActions callback) {
		this.callback = callback;
	}

	public final void markFinished() {
		finished = true;
	}

	/**
	 * Menu for a user who is not blocked.
	 */
	public final void showFirstMenu() {
		showMenu(false, new String[] { REPORT, BLOCK });
	}

	/**
	 * Menu for a blocked user.
	 */
	public final void showSecondMenu() {
		showMenu(true, new String[] { REPORT, UNBLOCK });
	}

	/**
	 * Profile menu for a user who is not blocked, with sharing.
	 */
	public final void showThirdMenu() {
		showMenu(false, new String[] { REPORT, BLOCK, SHARE });
	}

	/**
	 * Profile menu for a blocked user, with sharing.
	 */
	public final void showFourthMenu() {
		showMenu(true, new String[] { REPORT, UNBLOCK, SHARE });
	}

	public final void showBlockMenu() {
		showFirstMenu();
	}

	public final void showUnblockMenu() {
		showSecondMenu();
	}

	private void showMenu(boolean blocked, String[] items) {
		prevented = blocked;
		final ActionDispatchListener dispatcher = new ActionDispatchListener(this);
		DialogUtils.showListDialog(activity, null, items, "取消",
				new OnDialogItemClickListener() {
					@Override
					public void onItemClick(int which) {
						dispatcher.onAction(which);
					}
				}, null);
	}

	// Menu entries, by index: 0, 1 and 2 (see ActionDispatchListener).

	/**
	 * Entry 0: reports the user.
	 */
	final void likeItemAction() {
		ReportUserActivity.start(activity, userId);
	}

	/**
	 * Entry 1: asks to confirm blocking or unblocking; onDialogConfirmed sends it.
	 */
	final void cancelLikeItemAction() {
		String message = prevented ? "确定取消屏蔽此人吗？" : "屏蔽后将不再收到此人的消息，确定屏蔽吗？";
		ConfirmDialog.showWithButtons(activity, message, "取消", "确定",
				new DialogButtonListener(this));
	}

	/**
	 * Entry 2: the callback's extra action, sharing the profile.
	 */
	final void getVipStatus() {
		if (callback instanceof ExtendedUserInfoActions) {
			((ExtendedUserInfoActions) callback).onExtraAction();
		}
	}

	final void onDialogConfirmed() {
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNoNetworkToast(activity);
			return;
		}
		activity.showLoading();
		if (prevented) {
			ApiRequests.submitPreventUser(userId, false, new RefreshResponseListener(this));
		} else {
			ApiRequests.submitPreventUser(userId, true, new ReloadResponseListener(this));
		}
	}

	/**
	 * A block request ended: the loading indicator goes away.
	 */
	final void updateUserInfo() {
		activity.hideLoading();
		if (callback != null) {
			callback.onRetry();
		}
	}

	final void handleUserInfoResponse(BaseResponse response) {
		if (response != null && response.succeeded) {
			prevented = !prevented;
			CommonUtils.showShortToast(activity, prevented ? "已屏蔽" : "已取消屏蔽");
			if (callback != null) {
				callback.togglePrevented();
				callback.onRefresh();
			}
		} else if (response != null) {
			CommonUtils.showShortToast(activity, response.description);
		} else {
			CommonUtils.showNoDataToast(activity);
		}
	}
}
