/*
 * Shows a credit score for the other party of an item deal and lets the user add account bindings
 * from the same screen. onCreate requires an access key and an ItemDetail extra, picks the
 * partner, fills the item header and adds a buyer or for-sale bottom fragment. It registers the
 * bind-success receiver and calls onRecordStart, which sends the credit request and, when needed,
 * a profile load. showRainbow fills the score views once from the score fields and then reveals
 * the bottom panel. updateBindState picks the binding to offer, and onClick starts it through
 * lazily created binders that onActivityResult feeds and onDestroy cancels.
 */
package com.cynelia.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.itemdetail.BuyerBottomFragment;
import com.cynelia.activity.itemdetail.ToSaleBottomFragment;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginMessageListener;
import com.cynelia.data.ProfileLoader;
import com.cynelia.data.QqLoginManager;
import com.cynelia.data.SinaLogin;
import com.cynelia.data.mode.InsuranceType;
import com.cynelia.data.mode.ItemDetail;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.image.ImageLoader;
import com.cynelia.userinfo.NewUserInfoActivity;
import com.cynelia.userinfo.SameFriendsLoadDataActivity;
import com.cynelia.util.CommonUtils;
import com.cynelia.util.LocationHelper;
import com.cynelia.view.RainbowView;

public class SafetyIndexActivity extends XJYReturnHomeFragmentActivity
		implements View.OnClickListener, LoginMessageListener {

	private static final String CREDIT_TITLE = "示例集市靠谱度";
	private static final String FRIEND_MATCH_TEXT = "启用手机通讯录好友匹配功能";
	private static final String BIND_WEIBO_TEXT = "绑定新浪微博";
	private static final String BIND_QQ_TEXT = "绑定QQ账号";

	/**
	 * Set once in onCreate: itemSeller when the item is for sale, itemBuyer otherwise;
	 * openSameFriends and openUserInfo read it.
	 */
	UserDetail partner = null;
	/**
	 * Starts at -1; showRainbow reads it, and -1 falls into the lowest band (25 or below).
	 */
	int score = -1;
	/**
	 * Anything up to 0, including the initial -1, keeps the common-friends link hidden in
	 * showRainbow.
	 */
	int commonFriendCount = -1;
	String scoreText = null;
	String scoreDescText = null;
	String selfAvatarUrl = null;
	/** True from the start of the profile load until a profile answers it. */
	boolean profilePending = false;
	String partnerAvatarUrl = null;

	View bottomPanel;

	/**
	 * Makes showRainbow fill the score views only on its first call; later calls do nothing.
	 */
	boolean rainbowShown = false;

	private ItemDetail itemDetail;
	/**
	 * Set by updateBindState; it stays at its old value, null at first, when every binding is
	 * present and the bind row is hidden.
	 */
	private ShareChannel bindType;
	private BroadcastReceiver bindReceiver;

	/**
	 * Created on the first bind attempt and reused afterwards; onActivityResult and onDestroy act
	 * on it only when non-null.
	 */
	private SinaLogin weiboBinder = null;
	private QqLoginManager qqBinder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety_index_layout);

		// Without an access key the screen closes before any view, fragment or receiver is set up.
		if (AuthSession.getAccessKey() == null) {
			finish();
			return;
		}

		Intent intent = getIntent();
		itemDetail = (ItemDetail) intent.getSerializableExtra("ItemDetail");
		// Finishing here, before the receiver is registered, leaves bindReceiver null, which is
		// why onDestroy checks it before unregistering.
		if (itemDetail == null) {
			CommonUtils.showShortToast(this, "001靠谱度数据错误，请联系示例集市客服");
			finish();
			return;
		}

		bindBackButton();
		setTitle(CREDIT_TITLE);
		bindRightButton();

		View insuranceIcon = findViewById(R.id.icon_insurance);
		if (itemDetail.insuranceType != InsuranceType.eNone) {
			insuranceIcon.setVisibility(View.VISIBLE);
		} else {
			insuranceIcon.setVisibility(View.GONE);
		}
		// display item info
		ImageView img = (ImageView) findViewById(R.id.the_little_pic);
		// An item not for sale with no valid small image shows the default picture; for items for
		// sale the first valid small URL is used exactly as returned.
		String url = "request_default_normal.jpg";
		if (!itemDetail.forSale
				&& ItemDetail.getFirstValidateSmallUrl(itemDetail) == null) {
			url = "request_default_normal.jpg";
		} else {
			url = ItemDetail.getFirstValidateSmallUrl(itemDetail);
		}
		ImageLoader loader = ImageLoader.getDefault();
		if (loader != null) {
			loader.display(img, url);
		}

		TextView titleView = (TextView) findViewById(R.id.titles);
		titleView.setText(itemDetail.itemName);

		TextView usernameView = (TextView) findViewById(R.id.seller_name);
		// Items for sale show the seller as partner, others show the buyer; a missing partner
		// closes the screen with its own numbered error toast.
		if (itemDetail.forSale) {
			// get partner
			partner = itemDetail.itemSeller;
			if (partner == null) {
				CommonUtils.showShortToast(this, "002靠谱度数据错误，请联系示例集市客服");
				finish();
				return;
			}
			usernameView.setText("by: " + partner.getNick());
			partnerAvatarUrl = partner.getSmallAvatar();
		} else {
			partner = itemDetail.itemBuyer;
			if (partner == null) {
				CommonUtils.showShortToast(this, "003靠谱度数据错误，请联系示例集市客服");
				finish();
				return;
			}
			usernameView.setText("by: " + partner.getNick());
			partnerAvatarUrl = partner.getSmallAvatar();
		}

		TextView priceView = (TextView) findViewById(R.id.price);
		priceView.setText(itemDetail.itemPrice == 0 ? "面议" : "￥"
				+ itemDetail.itemPrice);

		findViewById(R.id.left_button).setOnClickListener(this);

		updateBindState();

		// Hidden until showRainbow runs, so the bottom actions appear together with the score.
		bottomPanel = findViewById(R.id.bottom_layout);
		bottomPanel.setVisibility(View.INVISIBLE);

		// show the buyer or seller bottom fragment
		Bundle bundle = new Bundle();
		bundle.putSerializable("ItemDetail", itemDetail);
		final FragmentManager fm = getSupportFragmentManager();
		// For sale means the viewer is on the buying side, so the buyer fragment with pay and
		// confirm listeners is used; otherwise the bargain fragment is used.
		if (itemDetail.forSale) {
			BuyerBottomFragment fragment = new BuyerBottomFragment();
			fragment.setArguments(bundle);
			fragment.setPayStartListener(new SafetyIndexActionListener(this));
			fragment.setConfirmListener(new SafetyIndexNoOpListener(this));
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.bottom_fragment, fragment);
			// commitAllowingStateLoss lets the add go through even after state was saved, at the
			// cost of the fragment not being restored from that state.
			transaction.commitAllowingStateLoss();
		} else {
			ToSaleBottomFragment fragment = new ToSaleBottomFragment();
			fragment.setArguments(bundle);
			fragment.setBargainListener(new SafetyIndexNoOpAltListener(this));
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.bottom_fragment, fragment);
			transaction.commitAllowingStateLoss();
		}
		// Every early return above happens before this point, so onDestroy only unregisters a
		// receiver that was actually registered.
		bindReceiver = new SafetyIndexReceiver(this);
		IntentFilter int_filter = new IntentFilter(
				"com.cynelia.ACTION_BIND_SUCCEED");
		this.registerReceiver(bindReceiver, int_filter);
		onRecordStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Starts two independent loads: the credit request, which needs a network and the location,
	 * and the profile load, which runs only when no session id is stored. Both call showLoading.
	 */
	final void onRecordStart() {
		if (itemDetail != null) {
			if (!CommonUtils.isNetworkAvailable(SafetyIndexActivity.this)) {
				CommonUtils.showNoNetworkToast(SafetyIndexActivity.this);
			} else {
				double longitude = LocationHelper.getLongitude();
				double latState = LocationHelper.getLatitude();
				showLoading();
				ApiRequests.submitAr(AuthSession.getAccessKey(),
						itemDetail.itemId, longitude, latState,
						new SafetyIndexInfoResponseHandler(this));
			}
		}
		// selfAvatarUrl is taken from AuthSession.getSessionId(); a null value is what triggers
		// the profile load below.
		this.selfAvatarUrl = AuthSession.getSessionId();
		if (selfAvatarUrl == null) {
			profilePending = true;
			ProfileLoader loader = new ProfileLoader();
			loader.callback = new SafetyIndexProfileCallback(this);
			loader.loadProfile();
			showLoading();
		}
	}

	final void updateBindState() {
		View bindAccount = findViewById(R.id.bind_account);
		TextView bindText = (TextView) findViewById(R.id.bind_text);
		bindText.setOnClickListener(this);

		// The first missing item wins, in this order: contact sync, then the weibo secret, then
		// the weibo screen name. When all three are present the whole bind row is hidden.
		if (!AuthSession.getSyncEnabled()) {
			bindText.setText(FRIEND_MATCH_TEXT);
			bindType = ShareChannel.CONTACT;
		} else if (AuthSession.getWeiboAppSecret() == null) {
			bindText.setText(BIND_WEIBO_TEXT);
			bindType = ShareChannel.WEIBO;
		} else if (AuthSession.getWeiboScreenName() == null) {
			bindText.setText(BIND_QQ_TEXT);
			bindType = ShareChannel.QQ;
		} else {
			bindAccount.setVisibility(View.GONE);
		}

	}

	/**
	 * Replaces bindReceiver, which is the only reference onDestroy unregisters.
	 */
	private void registerBindReceiver() {
		bindReceiver = new SafetyIndexReceiver(this);
		IntentFilter int_filter = new IntentFilter(
				"com.cynelia.ACTION_BIND_SUCCEED");
		registerReceiver(bindReceiver, int_filter);
	}

	@Override
	protected void onDestroy() {
		// Marks any live binder as cancelled before the activity goes away; the receiver is
		// unregistered only if onCreate got far enough to register it.
		if (weiboBinder != null) {
			weiboBinder.cancelled = true;
		}
		if (qqBinder != null) {
			qqBinder.cancelled = true;
		}
		if (bindReceiver != null) {
			unregisterReceiver(bindReceiver);
			bindReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only one binder receives the result: the weibo binder when it exists, otherwise the QQ
		// binder.
		if (weiboBinder != null) {
			weiboBinder.onActivityResult(requestCode, resultCode, data);
		} else if (qqBinder != null) {
			qqBinder.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The first call creates and logs in; later calls log in again only when the binder is not
	 * already logging in, and otherwise just toast a wait message.
	 */
	private synchronized void startWeiboBind() {
		if (weiboBinder == null) {
			weiboBinder = new SinaLogin(this);
			weiboBinder.messageListener = this;
			weiboBinder.login();
		} else if (!weiboBinder.loggingIn) {
			weiboBinder.login();
		} else {
			onTextEntered("正在绑定新浪微博账号，请稍等...");
		}
	}

	private synchronized void startQqBind() {
		if (qqBinder == null) {
			qqBinder = new QqLoginManager(this);
			qqBinder.messageListener = this;
			qqBinder.login();
		} else if (!qqBinder.loggingIn) {
			qqBinder.login();
		} else {
			onTextEntered("正在绑定QQ账号，请稍后...");
		}
	}

	@Override
	public final void onTextEntered(String hint) {
		// Binder messages that arrive after destruction are dropped instead of toasting on a dead
		// activity.
		if (!isDestroyedFlag()) {
			CommonUtils.showShortToast(this, hint);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			closeScreen();
			break;
		case R.id.bind_text:
			switch (bindType) {
			case CONTACT:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("开启通讯录，交易更安全迅速");
				builder.setPositiveButton("知道了",
						new SafetyIndexDialogCancelListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
				break;
			case WEIBO:
				bindWeiboAccount();
				break;
			case QQ:
				bindQqAccount();
				break;
			}
			break;
		case R.id.safety_same_friend:
			openSameFriends();
			break;
		}
	}

	private void closeScreen() {
		finish();
	}

	void showRainbow() {
		if (!this.rainbowShown) {
			this.rainbowShown = true;
			RainbowView rainbowView = (RainbowView) findViewById(R.id.rainbow_view);
			TextView scoreTextView = (TextView) findViewById(R.id.safety_score);
			scoreTextView.setText(this.scoreText);
			TextView scoreDescTextView = (TextView) findViewById(R.id.safety_score_desc);
			scoreDescTextView.setText(this.scoreDescText);

			// Maps the score into four bands: for example 20 gives very bad, 40 bad, 60 good, and
			// 76 or higher very good.
			if (this.score <= 25) {
				rainbowView.setRainbowResource(R.drawable.rainbow_very_bad_bg);
			} else if (this.score <= 50) {
				rainbowView.setRainbowResource(R.drawable.rainbow_bad_bg);
			} else if (this.score <= 75) {
				rainbowView.setRainbowResource(R.drawable.rainbow_good_bg);
			} else {
				rainbowView.setRainbowResource(R.drawable.rainbow_very_good_bg);
			}

			TextView commonFriendTextView = (TextView) findViewById(R.id.safety_same_friend);
			if (this.commonFriendCount > 0) {
				commonFriendTextView.setVisibility(View.VISIBLE);
				// With a count of 3 this shows 有3个共同好友, and the text becomes clickable to open the
				// same-friends list.
				commonFriendTextView.setText(String.format("有%s个共同好友",
						this.commonFriendCount));
				commonFriendTextView.setOnClickListener(this);
			} else {
				commonFriendTextView.setVisibility(View.INVISIBLE);
			}

			// set self and partner avatar
			ImageView leftImageView = rainbowView.getLeftImage();
			ImageView rightImageView = rainbowView.getRightImage();
			ImageLoader loader = ImageLoader.getDefault();
			if (loader != null) {
				loader.display(leftImageView, this.selfAvatarUrl);
				loader.display(rightImageView, this.partnerAvatarUrl);
			}
			rightImageView
					.setOnClickListener(new SafetyIndexClickListener(this));
			// The bottom panel becomes visible only here, once the score views are filled.
			bottomPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the same bottom fragment as onCreate for the current itemDetail; transaction.add
	 * keeps earlier fragments, so each call adds another one.
	 */
	private void showBottomFragment() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("ItemDetail", itemDetail);
		final FragmentManager fm = getSupportFragmentManager();
		if (itemDetail.forSale) {
			BuyerBottomFragment fragment = new BuyerBottomFragment();
			fragment.setArguments(bundle);
			fragment.setPayStartListener(new SafetyIndexActionListener(this));
			fragment.setConfirmListener(new SafetyIndexNoOpListener(this));
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.bottom_fragment, fragment);
			transaction.commitAllowingStateLoss();
		} else {
			ToSaleBottomFragment fragment = new ToSaleBottomFragment();
			fragment.setArguments(bundle);
			fragment.setBargainListener(new SafetyIndexNoOpAltListener(this));
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.bottom_fragment, fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Uses the same dispatch as the bind_text branch of onClick, keyed on bindType from
	 * updateBindState.
	 */
	private void handleBindType() {
		switch (bindType) {
		case CONTACT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("开启通讯录，交易更安全迅速");
			builder.setPositiveButton("知道了",
					new SafetyIndexDialogCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		case WEIBO:
			bindWeiboAccount();
			break;
		case QQ:
			bindQqAccount();
			break;
		}
	}

	void showContactPrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("开启通讯录，交易更安全迅速");
		builder.setPositiveButton("知道了",
				new SafetyIndexDialogCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void bindWeiboAccount() {
		startWeiboBind();
	}

	private void bindQqAccount() {
		startQqBind();
	}

	private void openUserInfo() {
		NewUserInfoActivity.start(this, partner.getUid());
	}

	/**
	 * Builds a UserBrief from partner and passes it under the user_brief key to the common-friends
	 * screen.
	 */
	private void openSameFriends() {
		UserBrief brief = new UserBrief();
		brief.getUserBrief(partner);
		Intent intent = new Intent(this, SameFriendsLoadDataActivity.class);
		intent.putExtra("user_brief", brief);
		this.startActivity(intent);
	}

	/**
	 * Same credit request as the first half of onRecordStart, without the profile step.
	 */
	private void loadCredit() {
		if (itemDetail != null) {
			if (!CommonUtils.isNetworkAvailable(SafetyIndexActivity.this)) {
				CommonUtils.showNoNetworkToast(SafetyIndexActivity.this);
			} else {
				double longitude = LocationHelper.getLongitude();
				double latState = LocationHelper.getLatitude();
				showLoading();
				ApiRequests.submitAr(AuthSession.getAccessKey(),
						itemDetail.itemId, longitude, latState,
						new SafetyIndexInfoResponseHandler(this));
			}
		}
	}

	/**
	 * Unlike onRecordStart, this leaves profilePending untouched.
	 */
	private void loadOwnProfile() {
		ProfileLoader loader = new ProfileLoader();
		loader.callback = new SafetyIndexProfileCallback(this);
		loader.loadProfile();
		showLoading();
	}

}
