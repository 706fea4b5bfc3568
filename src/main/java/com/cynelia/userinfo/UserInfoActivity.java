/*
 * Shows one user's profile screen. onCreate checks for an access key and a valid "user_brief"
 * extra, builds the layout with its content hidden, and calls loadDetail, which sends a request
 * with a UserInfoResponseListener bound to this activity. fillUserInfo then binds the avatar, VIP
 * mark, nick and contact buttons from userDetail and adds a content fragment that carries the same
 * detail. onClick sends taps to calling, SMS, Weibo sharing, the sliding panel, chat or a VIP
 * status lookup. fillUserInfo, reload, onActivityResult and the click handlers all read the shared
 * userDetail field, so it must be assigned before any of them runs.
 */
package com.cynelia.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.WeiboContactActivity;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.chat.ChatWithoutItemActivity;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;
import com.cynelia.vip.VipCenterForNotVipActivity;
import com.cynelia.vip.VipCenterForVipActivity;
import com.cynelia.widget.SmothScrollFrameLayout;

/**
 * Show user's info: <br/> 1. Avatar and the vip mark for vip users. <br/> 2.
 * Nick <br/> 3. Additional info: sina weibo, phone number. <br/> If additional
 * info is valid, then show following buttons: weibo, sms, phone. <br/> <br/>
 * The rest of the user's info is shown in a content fragment.
 *
 */
public class UserInfoActivity extends XJYReturnHomeFragmentActivity implements
		View.OnClickListener {
	/**
	 * Builds a UserBrief that holds only the uid and stores it under "user_brief", the key
	 * checkBriefValid reads back. Other fields, such as the source sent by loadDetail, keep
	 * whatever the UserBrief constructor gives them.
	 */
	private static void startWithUid(Context context, String uid) {
		UserBrief brief = new UserBrief();
		brief.setUid(uid);
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("user_brief", brief);
		context.startActivity(intent);
	}

	/**
	 * Brief read from the launching intent; its uid and source are the keys for the detail request
	 * in loadDetail.
	 */
	private UserBrief userBrief;

	private static final String titleText = "用户信息";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an access key the activity finishes before any layout is set, so none of the
		// view fields below is assigned.
		if (AuthSession.getAccessKey() == null) {
			// We should have keys
			finish();
		} else {
			// checkBriefValid has already shown a toast and scheduled a delayed finish. Returning
			// here as well keeps the layout from being built for an invalid brief.
			if (!checkBriefValid()) {
				finish();
				return;
			}
			setContentView(R.layout.activity_user_info);
			bindBackButton();

			// The title and the right-hand text come from overridable methods, so a subclass can
			// replace either one.
			setTitle(onRecordStart());
			setActionText(getRightTitle());

			// The container and the slide panel both start invisible. fillUserInfo shows the
			// container once data is bound, and the panel appears only when toggleScrollPanel
			// expands the scroll layout.
			contentContainer = findViewById(R.id.content_container);
			contentContainer.setVisibility(View.INVISIBLE);

			scrollLayout = (SmothScrollFrameLayout) findViewById(R.id.fl_scroll_layout);
			slidePanel = findViewById(R.id.rl_content_panel);
			slidePanel.setVisibility(View.INVISIBLE);

			loadDetail();
		}
	}

	private static final String moreText = "更多";

	protected String getRightTitle() {
		return moreText;
	}

	public static final String titleExtra = "title";

	/**
	 * Server detail for the user. It stays null until assigned, and every method that reads it
	 * dereferences it without a null check, except reload.
	 */
	protected UserInfoResponse.UserInfoDetail userDetail;

	/**
	 * On the first call this creates the controller for the detail's uid. It then shows the second
	 * menu for a prevented user and the first menu otherwise. It does nothing while userDetail is
	 * null.
	 */
	@Override
	protected void reload() {
		if (userDetail != null) {
			if (followController == null) {
				followController = new UserInfoController(this,
						userDetail.getUid());
				followController.setCallback(new UserInfoActivityActions(this));
			}
			if (userDetail.isPrevented()) {
				followController.showSecondMenu();
			} else {
				followController.showFirstMenu();
			}
		}
	}

	/**
	 * Creates the controller in the same lazy way as reload, but shows no menu and does not check
	 * userDetail for null.
	 */
	private void ensureController() {
		if (followController == null) {
			followController = new UserInfoController(this, userDetail.getUid());
			followController.setCallback(new UserInfoActivityActions(this));
		}
	}

	/**
	 * Extra key and result code that a launched screen uses to report the prevented flag.
	 * onActivityResult compares against the literal 2, which equals resultPrevented.
	 */
	public static final String preventedExtra = "xjy_prevented";
	public static final int resultPrevented = 2;
	private UserInfoController followController;

	/**
	 * The controller is marked finished only if one was ever created, and this happens before
	 * super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		if (followController != null) {
			followController.markFinished();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requires both result code 2 and a data intent. A missing extra reads as false, so such a
		// result clears the prevented flag.
		if (resultCode == 2 && data != null) {
			userDetail.setPrevented(data.getBooleanExtra(preventedExtra, false));
		}
	}

	protected String onRecordStart() {
		return titleText;
	}

	/**
	 * @return if the extra data is valid.
	 */
	protected boolean checkBriefValid() {
		// A missing extra yields null, which is handled the same way as a brief whose valide()
		// returns false.
		userBrief = (UserBrief) getIntent().getSerializableExtra(
				"user_brief");
		boolean notValide = userBrief == null || !userBrief.valide();
		if (notValide) {
			CommonUtils.showShortToast(this, "您查看的用户信息出问题了，请联系悠集客服");
			finishDelayed();
			return false;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The Umeng pause call here pairs with the resume call in onResume, so each visible period
		// of this activity is reported.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	protected void loadDetail() {
		// The loading state is shown before the request is sent. The listener receives this
		// activity so it can reach it when the response arrives.
		showLoading();
		ApiRequests.submitUserStringPair(userBrief.getUid(),
				userBrief.getSource(), new UserInfoResponseListener(this));
	}

	/**
	 * The toast appears only while the activity is not paused, but the delayed finish is scheduled
	 * in both cases.
	 */
	void onTextEntered(String text) {
		if (!isPausedFlag()) {
			CommonUtils.showShortToast(this, text);
		}
		finishDelayed();
	}

	protected final void fillUserInfo() {
		ImageView ivUser = (ImageView) findViewById(R.id.iv_user_icon);
		ImageLoader.getDefault()
				.display(ivUser, userDetail.getBigAvatar());

		View ivVip = findViewById(R.id.iv_vip);
		if (userDetail.isVip()) {
			ivVip.setVisibility(View.VISIBLE);
			ivVip.setOnClickListener(this);
		} else {
			ivVip.setVisibility(View.GONE);
		}

		/*
		 * Build the user name.
		 */
		final TextView tvName = (TextView) findViewById(R.id.tv_user_name);
		String nick = userDetail.getNick();
		if (nick == null) {
			nick = "";
		}
		// Nicks longer than 14 characters switch to text size 15. A 15-character nick gets the
		// smaller size; a 14-character one keeps the layout's default.
		if (nick.length() > 14) {
			tvName.setTextSize(15);
		}
		tvName.setText(nick);

		findViewById(R.id.iv_footprint).setOnClickListener(this);
		findViewById(R.id.iv_preview_floor).setOnClickListener(this);
		String weibo = userDetail.getSinaWeibo();
		String phone = userDetail.getMobile();
		// Hide these buttons if necessary.
		if (weibo == null && phone == null) {
			// With neither weibo nor phone, all six contact views become INVISIBLE rather than
			// GONE, so they still take up their layout space.
			findViewById(R.id.ll_contact_bar).setVisibility(View.INVISIBLE);
			findViewById(R.id.bt_send_weibo).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_mobile_send).setVisibility(View.INVISIBLE);

			findViewById(R.id.rl_send_weibo).setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_mobile_send).setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_mobile_call).setVisibility(View.INVISIBLE);
		} else {
			View weiboBtn = findViewById(R.id.rl_send_weibo);
			if (weibo != null) {
				weiboBtn.setOnClickListener(this);
			} else {
				// Without weibo, the button becomes GONE and bt_weibo_space gets width 0, height 3
				// and weight 1, so it takes the freed share of the row.
				weiboBtn.setVisibility(View.GONE);
				findViewById(R.id.bt_send_weibo).setVisibility(View.GONE);
				findViewById(R.id.bt_weibo_space)
						.setLayoutParams(
								new LinearLayout.LayoutParams(0, 3,
										1));
			}

			View mobileSend = findViewById(R.id.rl_mobile_send);
			View mobileCall = findViewById(R.id.rl_mobile_call);
			if (phone != null) {
				mobileSend.setOnClickListener(this);
				mobileCall.setOnClickListener(this);
			} else {
				// Without a phone, bt_send_weibo is hidden as well, so it stays invisible even
				// when a weibo name exists.
				mobileSend.setVisibility(View.INVISIBLE);
				mobileCall.setVisibility(View.INVISIBLE);
				findViewById(R.id.bt_send_weibo).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.iv_mobile_send).setVisibility(
						View.INVISIBLE);
			}
		}
		// The fragment is added only after the header is bound. commitAllowingStateLoss lets the
		// commit go through even after state has been saved.
		Fragment f = createContentFragment();

		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fl_scroll_layout, f);
		ft.commitAllowingStateLoss();

		contentContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Repeats the contact-button logic from fillUserInfo and also wires iv_preview_floor. It does
	 * not touch the avatar, the nick or the fragment.
	 */
	private void updateContactButtons() {
		View btSendMessage = findViewById(R.id.iv_preview_floor);
		btSendMessage.setOnClickListener(this);
		String weibo = userDetail.getSinaWeibo();
		String phone = userDetail.getMobile();
		// Hide these buttons if necessary.
		if (weibo == null && phone == null) {
			findViewById(R.id.ll_contact_bar).setVisibility(View.INVISIBLE);
			findViewById(R.id.bt_send_weibo).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_mobile_send).setVisibility(View.INVISIBLE);

			findViewById(R.id.rl_send_weibo).setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_mobile_send).setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_mobile_call).setVisibility(View.INVISIBLE);
		} else {
			View weiboBtn = findViewById(R.id.rl_send_weibo);
			if (weibo != null) {
				weiboBtn.setOnClickListener(this);
			} else {
				weiboBtn.setVisibility(View.GONE);
				findViewById(R.id.bt_send_weibo).setVisibility(View.GONE);
				findViewById(R.id.bt_weibo_space)
						.setLayoutParams(
								new LinearLayout.LayoutParams(0, 3,
										1));
			}

			View mobileSend = findViewById(R.id.rl_mobile_send);
			View mobileCall = findViewById(R.id.rl_mobile_call);
			if (phone != null) {
				mobileSend.setOnClickListener(this);
				mobileCall.setOnClickListener(this);
			} else {
				mobileSend.setVisibility(View.INVISIBLE);
				mobileCall.setVisibility(View.INVISIBLE);
				findViewById(R.id.bt_send_weibo).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.iv_mobile_send).setVisibility(
						View.INVISIBLE);
			}
		}
	}

	private void showContent() {
		this.contentContainer.setVisibility(View.VISIBLE);
	}

	private static final String shareUrlTemplate = "http://www.youji.example/user/personal.do?id=%s";
	private static final String shareTextTemplate = "Hi @%s, 你也在玩儿悠集呢，关注一下我的交易哟~ ";

	private void addContentFragment() {
		Fragment f = createContentFragment();

		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fl_scroll_layout, f);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Passes userDetail to UserInfoContentFragment as a Serializable argument under "user_detail".
	 * Subclasses can override this to supply a different fragment.
	 */
	protected Fragment createContentFragment() {
		UserInfoContentFragment f = new UserInfoContentFragment();
		Bundle args = new Bundle();
		args.putSerializable("user_detail", userDetail);
		f.setArguments(args);
		return f;
	}

	private SmothScrollFrameLayout scrollLayout;

	private View contentContainer;
	private View slidePanel;

	@Override
	public void onClick(View v) {
		// Each case id matches a view that fillUserInfo gives this listener.
		switch (v.getId()) {
		case R.id.rl_mobile_call: {
			callMobile();
			break;
		}
		case R.id.rl_mobile_send: {
			sendSms();
			break;
		}
		case R.id.rl_send_weibo: {
			shareToWeibo();
			break;
		}
		case R.id.iv_footprint: {
			toggleScrollPanel();
			break;
		}
		case R.id.iv_preview_floor: {
			startChat();
			break;
		}
		case R.id.iv_vip: {
			requestVip();
			break;
		}
		}
	}

	/**
	 * A NullPointerException from a missing uid or nick is only printed, so the user sees no
	 * feedback.
	 */
	private void startChat() {

		try {
			ChatWithoutItemActivity.startChat(userDetail.getUid(),
					userDetail.getNick(), this);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the loading state and requests the VIP status. openVipCenter, openVipCenterForVip and
	 * showResponseMessage are package-private, so a listener in this package can call them.
	 */
	private void requestVip() {
		showLoading();
		AuthSession.getAccessKey();
		ApiRequests.submitAt(new VipStatusResponseListener(this));
	}

	void openVipCenter() {
		Intent intent = new Intent(this, VipCenterForNotVipActivity.class);
		startActivity(intent);
	}

	void openVipCenterForVip(Profile profile) {
		Intent intent = new Intent(this, VipCenterForVipActivity.class);
		intent.putExtra("profile", profile);
		startActivity(intent);
	}

	/**
	 * Shows the response's description as a toast, or a no-data toast when there is no response.
	 */
	void showResponseMessage(BaseResponse response) {
		if (response != null) {
			CommonUtils.showShortToast(this, response.description);
		} else {
			CommonUtils.showNoDataToast(this);
		}
	}

	/**
	 * The panel is made visible before expanding and hidden after collapsing, so it is never shown
	 * while the layout is collapsed.
	 */
	private void toggleScrollPanel() {
		if (this.scrollLayout.isExpanded()) {
			this.scrollLayout.collapse();
			slidePanel.setVisibility(View.INVISIBLE);
		} else {
			slidePanel.setVisibility(View.VISIBLE);
			this.scrollLayout.expand();
		}
	}

	private static void emptyHook() {
	}

	/**
	 * Does nothing when the detail has no mobile number.
	 */
	private void callMobile() {
		String mobile = userDetail.getMobile();
		if (mobile != null) {
			CommonUtils.callPhone(this, mobile);
		}
	}

	/**
	 * Fills the template's single %s with the nick, then appends the share URL with push
	 * parameters for "sms" and a trailing space.
	 */
	private String buildSmsText() {
		String url = CommonUtils.appendPushParams(shareUrlTemplate, "sms");
		return String.format(shareTextTemplate + url + " ", userDetail.getNick(),
				AuthSession.getUserName());
	}

	private String buildWeiboText() {
		String url = CommonUtils.appendPushParams(shareUrlTemplate, "weibo");
		return String.format(shareTextTemplate + url + " ",
				userDetail.getSinaWeibo(), AuthSession.getUserName());
	}

	/**
	 * Builds the same text as buildSmsText, but inline, and sends it only when a mobile number
	 * exists.
	 */
	private void sendSms() {
		String mobile = userDetail.getMobile();
		if (mobile != null) {
			String url = CommonUtils.appendPushParams(shareUrlTemplate, "sms");
			CommonUtils.sendSms(this, mobile, String.format(shareTextTemplate
					+ url + " ", userDetail.getNick(), AuthSession.getUserName()));
		}
	}

	/**
	 * Sharing requires a Weibo app key; without one, the user gets a toast instead. The feed text
	 * addresses the user's Weibo name rather than the nick.
	 */
	private void shareToWeibo() {
		if (AuthSession.getWeiboAppKey() != null) {
			// Show share feed.
			Intent intent = new Intent(this, WeiboContactActivity.class);
			String url = CommonUtils.appendPushParams(shareUrlTemplate,
					"weibo");
			intent.putExtra("xjy_feed", String.format(
					shareTextTemplate + url + " ", userDetail.getSinaWeibo(),
					AuthSession.getUserName()));
			startActivity(intent);
		} else {
			CommonUtils.showShortToast(this, "无法发布微博~请先用新浪微博账号登录");
		}
	}

}
