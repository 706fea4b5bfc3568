/*
 * Settings screen for the logged-in user. It shows which Sina, QQ zone, Renren and mobile
 * identities are linked, starts linking flows, and opens the account, capital, address, agreement,
 * version, rating and share screens. onCreate finishes at once when there is no session token.
 * Otherwise it wires the click handlers, draws every bound-state row from the tokens held in
 * UserSession, registers a receiver for bind and refresh broadcasts, and requests the user detail
 * and the profile. The three binders are created lazily and share bindPlatform, which
 * onActivityResult uses to route a result to the binder started most recently. Server bind
 * requests share the bindInProgress flag.
 */
package com.cynelia.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.capital.CapitalAccountActivity;
import com.cynelia.data.DataLoader;
import com.cynelia.data.MessageListener;
import com.cynelia.data.QqBinder;
import com.cynelia.data.RenrenBinder;
import com.cynelia.data.SinaBinder;
import com.cynelia.data.UserSession;
import com.cynelia.data.mode.BindRequest;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.dialog.ErrorDialogHelper;
import com.cynelia.login.ChangePasswordActivity;
import com.cynelia.login.InputMobileBindActivity;
import com.cynelia.login.InputMobileChangeActivity;
import com.cynelia.common.AvatarLoader;
import com.cynelia.api.ItemApi;
import com.cynelia.util.ToastUtil;
import com.cynelia.widget.ConfirmDialog2;

public class SettingsActivity extends XJYActivity implements View.OnClickListener, MessageListener {

	/**
	 * Set by showProfile; loadAvatar reads its bigAvatar and draws nothing while it is null.
	 */
	Profile profile;
	
	private View sinaBindRow;
	private View sinaBoundState;
	private View sinaShareRow;
	private View sinaBoundIcon;
	private View qzoneBindRow;
	private View qzoneBoundState;
	private View qzoneShareRow;
	private View qzoneBoundIcon;
	private TextView mobileActionText;
	private View mobileBoundState;
	private TextView mobileNumberText;
	
	private View renrenBindRow;
	private View renrenBoundState;
	private View renrenBoundIcon;
	private View renrenShareRow;
	
	/**
	 * Passed to setTitle at the end of onCreate.
	 */
	private final String title = "设置";
	
	private View renrenBoundIconRow;

	/**
	 * Its selected state mirrors the earphone flag in UserSession; toggleEarphone flips both
	 * together.
	 */
	private View earphoneToggle;
	
	// Request code
	private static final int REQUEST_ACCOUNT_INFO = 1;
	/**
	 * A RESULT_OK return for this code or REQUEST_ACCOUNT_INFO triggers a quiet reload of the user
	 * detail, with no popup.
	 */
	private static final int REQUEST_BIND_RESULT = 2;
	
	/**
	 * These two codes act on the custom result codes 5 and 6, not on RESULT_OK. Change-mobile must
	 * return 5 and bind-mobile must return 6 for the mobile row to refresh.
	 */
	private static final int REQUEST_CHANGE_MOBILE = 4;
	private static final int REQUEST_BIND_MOBILE = 5;
	
	/**
	 * 新浪登陆器句柄.
	 */
	private SinaBinder sinaBinder;

	/**
	 * QQ登陆器句柄.
	 */
	private QqBinder qqBinder;

	private RenrenBinder renrenBinder;
	
	private BroadcastReceiver bindReceiver;
	
	/**
	 * Records which binder was started last. It starts as NONE, so no result is forwarded to a
	 * binder until one of the bind methods has run.
	 */
	private BindPlatform bindPlatform = BindPlatform.NONE;
	
	ImageView avatarView;
	
	/**
	 * Listens for both the bind-succeeded and the refresh-account actions. onDestroy unregisters
	 * the receiver and nulls the field.
	 */
	private void registerBindReceiver() {
		bindReceiver = new BindReceiver(this);
		IntentFilter filter = new IntentFilter("com.cynelia.ACTION_BIND_SUCCEED");
		filter.addAction("com.cynelia.refresh_account");
		registerReceiver(bindReceiver, filter);
	}

	/**
	 * Read by the refresh methods and the open*Weibo methods. While it is null, every share row
	 * stays disabled and every profile-link icon stays hidden.
	 */
	UserDetail userDetail;

	/**
	 * While true, bindThirdParty, submitBind and the logout click send no further bind request.
	 * Code in this class only sets it to true.
	 */
	boolean bindInProgress = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		String sessionToken = UserSession.getSessionToken();
		// Without a session token, none of the views or the receiver are set up. onDestroy's null
		// checks on the binders and on bindReceiver cover this path.
		if (sessionToken == null) {
			// 退出用户登录页面
			finish();
		} else {
			// Each id in this array is dispatched by onClick.
			int[] clickIds = {R.id.setting_logout,
					R.id.setting_agreement_row,
					R.id.setting_about_row, 
					R.id.setting_rate_app_row, 
					R.id.setting_earphone_view, 
					R.id.setting_share_app_row
			};

			for (int id : clickIds) {
				this.findViewById(id).setOnClickListener(this);
			}
			
			sinaBindRow = this.findViewById(R.id.user_sina_bind_row);
			sinaBindRow.setOnClickListener(this);
			
			qzoneBindRow = this.findViewById(R.id.user_qzone_bind_row);
			qzoneBindRow.setOnClickListener(this);
			
			mobileActionText = (TextView) this.findViewById(R.id.user_mobile_bind_row);
			mobileActionText.setOnClickListener(this);
			
			sinaBoundState = this.findViewById(R.id.user_sina_bound_state);
			
			qzoneBoundState = this.findViewById(R.id.user_qzone_bound_state);
			
			mobileBoundState = this.findViewById(R.id.user_mobile_bound_state);
			mobileNumberText = (TextView) this.findViewById(R.id.user_mobile_number_text);
			
			earphoneToggle = this.findViewById(R.id.setting_earphone);
			earphoneToggle.setSelected(UserSession.isUseEarphone());
			
			avatarView = (ImageView) this.findViewById(R.id.user_avatar_view);
			
			sinaShareRow = findViewById(R.id.user_sina_share_row);
			sinaShareRow.setOnClickListener(this);
			sinaBoundIcon = findViewById(R.id.user_sina_weibo_icon);
			
			qzoneShareRow = findViewById(R.id.user_qzone_share_row);
			qzoneShareRow.setOnClickListener(this);
			qzoneBoundIcon = findViewById(R.id.user_qzone_weibo_icon);

			renrenBindRow = findViewById(R.id.user_renren_bind_row);
			renrenBindRow.setOnClickListener(this);
			renrenBoundState = findViewById(R.id.user_renren_bound_state);
			renrenBoundIcon = findViewById(R.id.user_renren_bound_icon);
			renrenBoundIconRow = findViewById(R.id.user_renren_weibo_icon_row);
			renrenShareRow = this.findViewById(R.id.user_renren_share_row);
			renrenShareRow.setOnClickListener(this);
			// Draws the rows from tokens alone before any network data arrives. The share rows
			// stay disabled until userDetail is loaded.
			refreshSinaState();
			refreshQzoneState();
			refreshMobileState();
			refreshRenrenState();
			
			registerBindReceiver();
			
			
			// Both loads show the popup when the network is up; without a network, each shows its
			// own error toast.
			loadUserInfo(true);
			loadProfile();
			
			bindClickById(R.id.setting_account_row);
			bindClickById(R.id.setting_capital);
			bindClickById(R.id.setting_manage_address);
			setTitle(title);
			
			bindBackButton();
			hidePopup();
			
		}
	}	

	private void bindClickById(int id) {
		this.findViewById(id).setOnClickListener(this);
	}

	/**
	 * Marks each existing binder as cancelled so its pending work can stop, then unregisters the
	 * receiver before the superclass tears down.
	 */
	@Override
	protected void onDestroy() {
		// 取消新浪登陆器队列
		if (sinaBinder != null) {
			sinaBinder.cancelled = true;
		}

		// 取消QQ登陆器队列
		if (qqBinder != null) {
			qqBinder.cancelled = true;
		}

		// 取消人人登陆器队列
		if (renrenBinder != null) {
			renrenBinder.cancelled = true;
		}
		
		if (bindReceiver != null) {
			this.unregisterReceiver(bindReceiver);
			bindReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * The branches are checked in order, so codes 1 and 2 with RESULT_OK are taken first. Because
	 * && binds tighter than ||, code 4 with result 5, or code 5 with result 6, refreshes the
	 * mobile row. Any other result goes to the binder named by bindPlatform, if that binder
	 * exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK
				&& (requestCode == REQUEST_ACCOUNT_INFO || requestCode == REQUEST_BIND_RESULT)) {
			loadUserInfo(false);
		} else if (requestCode == REQUEST_CHANGE_MOBILE && resultCode == 5 || 
				requestCode == REQUEST_BIND_MOBILE && resultCode == 6) {
			refreshMobileState();
		} else if (bindPlatform == BindPlatform.SINA && sinaBinder != null) {
			sinaBinder.onActivityResult(requestCode, resultCode, data);
		} else if (bindPlatform == BindPlatform.QQ && qqBinder != null) {
			qqBinder.onActivityResult(requestCode, resultCode, data);
		} else if (bindPlatform == BindPlatform.RENREN && renrenBinder != null) {
			renrenBinder.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 刷新sina页面的状态.
	 */
	final void refreshSinaState() {
		boolean isBound = isSinaBound();
		sinaBoundState.setSelected(isBound);
		if (isBound) {
			sinaBindRow.setVisibility(View.INVISIBLE);
			if (userDetail != null && userDetail.getWeiboUrl() != null) {
				sinaBoundIcon.setVisibility(View.VISIBLE);
				sinaShareRow.setEnabled(true);
			} else {
				sinaBoundIcon.setVisibility(View.INVISIBLE);
				sinaShareRow.setEnabled(false);
			}
		} else {
			sinaBindRow.setVisibility(View.VISIBLE);
			sinaBoundIcon.setVisibility(View.INVISIBLE);
			sinaShareRow.setEnabled(false);
		}
		
		// The header indicator may be absent from the layout, hence the null check.
		View headerView = findViewById(R.id.user_header_sina_bound_state);
		if (headerView != null) 
			headerView.setSelected(isBound);
	}

	/**
	 * 刷新qzone页面的状态.
	 */
	final void refreshQzoneState() {
		boolean isBound = isQzoneBound();
		qzoneBoundState.setSelected(isBound);
		if (isBound) {
			qzoneBindRow.setVisibility(View.INVISIBLE);
			if (userDetail != null && userDetail.getQzoneUrl() != null) {
				qzoneBoundIcon.setVisibility(View.VISIBLE);
				qzoneShareRow.setEnabled(true);
			} else {
				qzoneBoundIcon.setVisibility(View.INVISIBLE);
				qzoneShareRow.setEnabled(false);
			}
		} else {
			qzoneBindRow.setVisibility(View.VISIBLE);
			qzoneBoundIcon.setVisibility(View.INVISIBLE);
			qzoneShareRow.setEnabled(false);
		}
		
		View headerView = findViewById(R.id.user_header_qzone_bound_state);
		if (headerView != null) 
			headerView.setSelected(isBound);
	}
	
	/**
	 * Bound means UserSession holds a mobile number. The action label switches between the change
	 * and bind texts, and onMobileRowClick branches on the same test.
	 */
	private void refreshMobileState() {
		boolean isBound = isMobileBound();
		mobileBoundState.setSelected(isBound);
		if (isBound) {
			mobileNumberText.setText(UserSession.getMobile());
			mobileNumberText.setSelected(true);
			mobileActionText.setText("更换");
		} else {
			mobileNumberText.setText("手机号");
			mobileNumberText.setSelected(false);
			mobileActionText.setText("绑定");
		}
	}
	
	/**
	 * Like the Sina and QQ rows, except that the whole icon row is toggled, the icon's selected
	 * state follows the bound flag, and no header indicator exists.
	 */
	final void refreshRenrenState() {
		boolean isBound = isRenrenBound();
		renrenBoundState.setSelected(isBound);
		renrenBoundIcon.setSelected(isBound);
		if (isBound) {
			renrenBindRow.setVisibility(View.INVISIBLE);
			if (userDetail != null && userDetail.getRenrenUrl() != null) {
				renrenBoundIconRow.setVisibility(View.VISIBLE);
				renrenShareRow.setEnabled(true);
			} else {
				renrenBoundIconRow.setVisibility(View.INVISIBLE);
				renrenShareRow.setEnabled(false);
			}
		} else {
			renrenBindRow.setVisibility(View.VISIBLE);
			renrenBoundIconRow.setVisibility(View.INVISIBLE);
			renrenShareRow.setEnabled(false);
		}
	}
	
	/**
	 * AvatarLoader.getInstance is null-checked, and no avatar is drawn until a profile with a
	 * large avatar URL is stored.
	 */
	private void loadAvatar() {
		// 显示头像
		if (profile != null && profile.bigAvatar != null) {
			AvatarLoader avatarLoader = AvatarLoader.getInstance();
			if (avatarLoader != null) {
				avatarLoader.display(avatarView, profile.bigAvatar, false);
			}
		}
	}
	
	/**
	 * Shows any error dialog queued for display on resume; the analytics agent's onResume here is
	 * paired with onPause below.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ErrorDialogHelper.showPendingError(this, new Handler());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sends a bind request for platform "all" with the user token. With no network it only shows
	 * the error and leaves bindInProgress unchanged.
	 */
	private void submitBind() {
		String userToken = UserSession.getUserToken();

		if (!ToastUtil.isNetworkAvailable(this)) {
			ToastUtil.showNetworkError(this);
		} else if (!bindInProgress) {
				bindInProgress = true;
				showPopup();
				String sessionToken = UserSession.getSessionToken();
				BindCallback bindCallback = new BindCallback(this);
				BindRequest request = new BindRequest();
				request.sessionToken = sessionToken;
				request.platform = "all";
				request.token = userToken;
				ItemApi.getInstance().bind(request, bindCallback);
			}
	}
	
	/**
	 * The order is: clear the session, wipe the "user" preferences, broadcast the logout, clear
	 * the WebView cookies, then finish.
	 */
	void logout() {
		UserSession.clear();
		
		// Clear preferences
		SharedPreferences prefs = this.getSharedPreferences("user", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
		
		// 注销成功，通知主界面刷新
		this.sendBroadcast(new Intent("com.cynelia.ACTION_LOGOUT"));
		
		//webview
		final Context ctx = this.getApplicationContext();
		// The sync manager instance is created before CookieManager is used, as older Android
		// versions require.
		CookieSyncManager.createInstance(ctx);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		
    	// 退出成功，关闭设置页面
		finish();
	}
	
	/**
	 * Performs the same session and preference wipe as logout, without the broadcast, the cookie
	 * clearing or finish.
	 */
	private void clearLoginData() {
		UserSession.clear();

		// Clear preferences
		SharedPreferences prefs = this.getSharedPreferences("user", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}
	
	private void openAgreement() {
		Intent intent = new Intent(this, AgreementActivity.class);
		this.startActivity(intent);
	}
	
	private void openVersion() {
		Intent intent = new Intent(this, ShowVersionActivity.class);
		this.startActivity(intent);
	}
	
	private void rateAppNow() {
		rateApp(this);
	}
	
	public static void rateApp(Context ctx) {
		// 去应用市场
		try {
		    String packageName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
		    Uri uri = Uri.parse("market://details?id=" + packageName);
		    ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Flips the view, the in-memory session flag and the stored setting together, so the new value
	 * survives a restart.
	 */
	private void toggleEarphone() {
		boolean selected = earphoneToggle.isSelected();
		earphoneToggle.setSelected(!selected);
		UserSession.setUseEarphone(!selected);
		saveEarphoneSetting(!selected);
	}

	/**
	 * Stored under "use_earphone" in the "settings" file; commit writes synchronously.
	 */
	private void saveEarphoneSetting(boolean earphone) {
		SharedPreferences prefs = getSharedPreferences("settings", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("use_earphone", earphone);
		editor.commit();
	}
	
	/**
	 * Each of these checks treats any non-null token or number in UserSession as bound.
	 */
	private static boolean isSinaBound() {
		return UserSession.getSinaToken() != null;
	}

	private static boolean isQzoneBound() {
		return UserSession.getQqToken() != null;
	}
	
	private static boolean isMobileBound() {
		return UserSession.getMobile() != null;
	}
	
	private static boolean isRenrenBound() {
		return UserSession.getRenrenToken() != null;
	}

	private void bindSinaEntry() {
		bindSinaAccount();
	}

	/**
	 * Synchronized, shared with the other bind methods. bindPlatform is set first, even when the
	 * request is refused. There are three cases: create a binder that reports through this
	 * activity and start it; restart an idle one; or toast that a bind is already running.
	 */
	private synchronized void bindSinaAccount() {
		bindPlatform = BindPlatform.SINA;

		if (sinaBinder == null) { // 还不存在该对象，创建新的请求
			sinaBinder = new SinaBinder(this);
			sinaBinder.listener = this;
			sinaBinder.start();
		} else {
			if (!sinaBinder.running) { // 对象存在但无任务在执行，开始新的请求
				sinaBinder.start();
			} else {
				showMessage("正在绑定新浪微博账号，请稍等...");
			}
		}
	}

	/**
	 * Suppressed once the activity is destroyed, since binders may report after the screen has
	 * closed.
	 */
	@Override
	public final void showMessage(String message) {
		if (!isDestroyed) 
			ToastUtil.show(this, message);
	}
	
	private void bindQqEntry() {
		bindQqAccount();
	}

	/**
	 * When a number is bound, a confirm dialog with that number opens; otherwise the bind screen
	 * starts for a result.
	 */
	private void onMobileRowClick() {
		if (isMobileBound()) {
			showMobileUnbindDialog();
		} else {
			Intent intent = new Intent(this, InputMobileBindActivity.class);
			startActivityForResult(intent, REQUEST_BIND_MOBILE);
		}
	}
	
	/**
	 * Re-checks the bound state, so the dialog never opens without a number to show.
	 */
	private void showMobileUnbindDialog() {
		if (isMobileBound()) {
			ConfirmDialog2 dialog = new ConfirmDialog2(this, UserSession.getMobile());
			dialog.setListener(new MobileBindListener(this));
			dialog.show();
		}
	}

	/**
	 * Passes the current number under "xjy_mobile"; a return with result 5 refreshes the mobile
	 * row.
	 */
	void openChangeMobile() {
		Intent intent = new Intent(this, InputMobileChangeActivity.class);
		intent.putExtra("xjy_mobile", UserSession.getMobile());
		startActivityForResult(intent, REQUEST_CHANGE_MOBILE);
	}
	
	void openChangePassword() {
		Intent intent = new Intent(this, ChangePasswordActivity.class);
		startActivity(intent);
	}
	
	private void openBindMobile() {
		Intent intent = new Intent(this, InputMobileBindActivity.class);
		startActivityForResult(intent, REQUEST_BIND_MOBILE);
	}
	
	/**
	 * Follows the same create, restart or refuse logic as bindSinaAccount, tracking the QQ binder.
	 */
	private synchronized void bindQqAccount() {
		bindPlatform = BindPlatform.QQ;

		if (qqBinder == null) { // 还不存在该对象，创建新的请求
			qqBinder = new QqBinder(this);
			qqBinder.listener = this;
			qqBinder.start();
		} else {
			if (!qqBinder.running) { // 对象存在但无任务在执行，开始新的请求
				qqBinder.start();
			} else {
				showMessage("正在绑定QQ账号，请稍后...");
			}
		}
	}

	/**
	 * Follows the same create, restart or refuse logic as bindSinaAccount, tracking the Renren
	 * binder.
	 */
	private synchronized void bindRenrenAccount() {
		bindPlatform = BindPlatform.RENREN;

		if (renrenBinder == null) { // 还不存在该对象，创建新的请求
			renrenBinder = new RenrenBinder(this);
			renrenBinder.listener = this;
			renrenBinder.start();
		} else {
			if (!renrenBinder.running) { // 对象存在但无任务在执行，开始新的请求
				renrenBinder.start();
			} else {
				showMessage("正在绑定人人账号，请稍后...");
			}
		}
	}
	
	private void openAccountInfo() {
		startActivityForResult(new Intent(this, AccountInfoActivity.class), REQUEST_ACCOUNT_INFO);
	}

	private void openManageAddress() {
		Intent intent = new Intent(this, ManageAddressActivity.class);
		this.startActivity(intent);
	}
	
	private void openCapital() {
		Intent intent = new Intent(this, CapitalAccountActivity.class);
		startActivity(intent);
	}

	/**
	 * The logout row does not call logout(). It runs the same steps as submitBind: it sends a bind
	 * request for platform "all", guarded by the network check and by bindInProgress.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		
		case R.id.user_mobile_bind_row: 
			onMobileRowClick();
			break;

		case R.id.user_sina_bind_row:
			bindSinaAccount();
			break;
		
		case R.id.user_qzone_bind_row:
			bindQqAccount();
			break;
			
		case R.id.user_sina_share_row: // Sina share
			openSinaWeibo();
			break;

		case R.id.user_qzone_share_row: // Qzone share
			openQzoneWeibo();
			break;

		case R.id.user_renren_bind_row:
			bindRenrenAccount();
			break;

		case R.id.user_renren_share_row:
			openRenrenWeibo();
			break;

		case R.id.setting_account_row:
			openAccountInfo();
			break;

		case R.id.setting_capital:
			openCapital();
			break;

		case R.id.setting_manage_address:
			openManageAddress();
			break;
			
		case R.id.setting_earphone_view:
			toggleEarphone();
			break;
			
		case R.id.setting_logout:
			String userToken = UserSession.getUserToken();

			if (!ToastUtil.isNetworkAvailable(this)) {
				ToastUtil.showNetworkError(this);
			} else if (!bindInProgress) {
					bindInProgress = true;
					showPopup();
					String sessionToken = UserSession.getSessionToken();
					BindCallback bindCallback = new BindCallback(this);
					BindRequest request = new BindRequest();
					request.sessionToken = sessionToken;
					request.platform = "all";
					request.token = userToken;
					ItemApi.getInstance().bind(request, bindCallback);
				}
			break;

		case R.id.setting_about_row:
			openVersion();
			break;

		case R.id.setting_rate_app_row:
			rateAppNow();
			break;

		case R.id.setting_share_app_row:
			openShareApp();
			break;

		case R.id.setting_agreement_row:
			openAgreement();
			break;

		default:
			break;
		}
	}

	private void openShareApp() {
		Intent intent = new Intent(this, ShareAppActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Opens the link only once userDetail supplies a URL, matching the enabled state set by
	 * refreshSinaState.
	 */
	private void openSinaWeibo() {
		if (userDetail != null && userDetail.getWeiboUrl() != null) {
			String url = userDetail.getWeiboUrl();
			openWeiboBrowser(url, "新浪微博");
		}
	}
	
	private void openQzoneWeibo() {
		if (userDetail != null && userDetail.getQzoneUrl() != null) {
			String url = userDetail.getQzoneUrl();
			openWeiboBrowser(url, "Qzone");
		}
	}
	
	private void openRenrenWeibo() {
		if (userDetail != null && userDetail.getRenrenUrl() != null) {
			String url = userDetail.getRenrenUrl();
			openWeiboBrowser(url, "人人网");
		}
	}
	
	private void openWeiboBrowser(String url, String title) {
		WeiboBrowserActivity.start(url, title, this);
	}
	
	/**
	 * Shows the popup and requests the profile of the current user id; showProfile stores a
	 * profile and draws its avatar.
	 */
	final void loadProfile() {
		if (!ToastUtil.isNetworkAvailable(this)) {
			ToastUtil.showNetworkError(this);
		} else {
			showPopup();
			DataLoader.loadProfile(UserSession.getUserId(), null, new ProfileCallback(this));
		}
	}

	void showProfile(Profile profile) {
		this.profile = profile;
		loadAvatar();
	}

	/**
	 * True on first load, which shows the popup; false for reloads after child screens, which
	 * happen without the popup. The flag is also handed to the callback.
	 */
	private void loadUserInfo(boolean loading) {
		if (!ToastUtil.isNetworkAvailable(this)) {
			ToastUtil.showNetworkError(this);
		} else {
			if (loading) {
				showPopup();
			}
			UserSession.getSessionToken();
			DataLoader.loadUserDetail(new UserInfoCallback(this, loading));
		}
	}
	
	/**
	 * Sends one platform and token pair to the bind API, under the same network and in-progress
	 * guards as submitBind.
	 */
	private void bindThirdParty(String platform, String token) {
		if (!ToastUtil.isNetworkAvailable(this)) {
			ToastUtil.showNetworkError(this);
		} else if (!bindInProgress) {
			bindInProgress = true;
			showPopup();
			String sessionToken = UserSession.getSessionToken();
			BindCallback bindCallback = new BindCallback(this);
			BindRequest request = new BindRequest();
			request.sessionToken = sessionToken;
			request.platform = platform;
			request.token = token;
			ItemApi.getInstance().bind(request, bindCallback);
		}
	}
}
