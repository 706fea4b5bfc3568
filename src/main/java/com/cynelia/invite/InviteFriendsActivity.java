/*
 * Activity behind a tabbed invite screen (QQ, Weibo, phone, Renren): tabType picks the fragment
 * that fills tab_content and decides what the shared invite button does. Each select*Tab call
 * changes tabType and runs refreshTab, which swaps the fragment and recomputes button visibility
 * from the AuthSession bindings and the current list's selection. Clicking the button dispatches
 * on tabType. Weibo and Renren send requests with the selected names and the access key, and phone
 * sends an SMS. QQ and WeChat sharing go through share managers created on first use. The flags
 * weiboInvitePending and shareInProgress decide which helper gets each onActivityResult, and
 * subclasses override the protected invite and factory methods.
 */
package com.cynelia.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginManager;
import com.cynelia.data.QqShareListener;
import com.cynelia.data.QqShareManager;
import com.cynelia.data.UserItem;
import com.cynelia.data.WeixinShareManager;
import com.cynelia.data.mode.InviteRenrenFriendsRequest;
import com.cynelia.data.mode.InviteWeiboFriendsRequest;
import com.cynelia.image.RequestManager;
import com.cynelia.util.CommonUtils;

import java.util.List;

public class InviteFriendsActivity extends XJYReturnHomeFragmentActivity implements View.OnClickListener {

	/** 好友邀请 */
    private final String inviteTitle = "邀请好友";
    // 邀请
    private final String inviteText = "邀请";

    /**
     * Created on first use by startWeiboInvite, requestWeiboBind or requestWeiboCancel; cancelled
     * and dropped in onDestroy.
     */
    private LoginManager weiboShareHelper;

    /** 分享到微信 */
    protected WeixinShareManager weixinShareHelper;

    protected QqShareManager qqShareHelper;

    // 微博分享用，表示是否还有微博任务没有执行
    private boolean weiboInvitePending = false;
    /**
     * True from sending a QQ invite until a result reaches the QQ helper; while it is true,
     * LoginManager is not given activity results.
     */
    protected boolean shareInProgress = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; it stays null when onCreate finishes
     * early for lack of an access key.
     */
    private BroadcastReceiver bindReceiver;

    /**
     * 当前正在进行的分享类型
     */
    public static final String TAB_TYPE_KEY = "com.cynelia.tab_type";

    public static final int TAB_QQ = 2;
    public static final int TAB_WEIBO = 3;
    public static final int TAB_PHONE = 4;
    public static final int TAB_RENREN = 5;

    /**
     * Current tab, defaulting to Weibo; saved under TAB_TYPE_KEY and read back in onCreate.
     */
    int tabType = TAB_WEIBO;
    // 邀请按钮
    private TextView inviteButton;

    /**
     * Built only while Weibo is bound and reused on every later visit to that tab; the bind
     * fragment, by contrast, is new each time.
     */
    private WeiboFriendsListFragment weiboFragment;

    private PhoneListFragment phoneFragment;

    private RenrenFriendsListFragment renrenFragment;


    @Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// Without an access key the activity finishes before any layout or receiver setup, so
		// onDestroy later finds bindReceiver null and skips unregistering.
		if (AuthSession.getAccessKey() == null) {
			finish();

			return;
		}
		
		// The saved tab is read before showTabFragment, so the tab that was active is the one
		// rebuilt.
		if(arg0 != null) {
			tabType = arg0.getInt(TAB_TYPE_KEY, TAB_WEIBO);
		}
		
		this.setContentView(R.layout.activity_invite);
		showTabFragment();
		registerBindReceiver();

		bindBackButton();

		this.setTitle(getInviteTitle());

		inviteButton = (TextView) this.findViewById(R.id.invite_friends_button);
		inviteButton.setOnClickListener(this);
		inviteButton.setText(inviteText);
		
		// Hiding first means a tabType that updateInviteButton has no case for leaves the button
		// hidden.
		this.hideInviteButton();
		this.updateInviteButton();
	}
    
    @Override
	protected void onDestroy() {
		if (weiboShareHelper != null) {
			weiboShareHelper.cancelAll();
			weiboShareHelper = null;
		}
		
		if (bindReceiver != null) {
			this.unregisterReceiver(bindReceiver);
		}
		
		super.onDestroy();
	}
    
    private void registerBindReceiver() {
    	bindReceiver = new BindReceiver(this);
		IntentFilter ifilter = new IntentFilter("com.cynelia.ACTION_BIND_SUCCEED");
		this.registerReceiver(bindReceiver, ifilter);
	}


	/**
	 * Same rule as onCreate: a missing key yields TAB_WEIBO.
	 */
	private void restoreTabType(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			tabType = savedInstanceState.getInt(TAB_TYPE_KEY, TAB_WEIBO);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(TAB_TYPE_KEY, tabType);
		
		super.onSaveInstanceState(outState);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both flags are captured on entry, so the QQ branch tests weiboInvitePending as it was
		// before it is cleared below.
		final boolean p = weiboInvitePending;
		final boolean s = shareInProgress;

		// LoginManager gets the result only if it exists, QQ or Weibo is still unbound, and no QQ
		// share was in progress on entry.
		if (weiboShareHelper != null && (!isQqBound() || !isWeiboBound()) && !s) {
            weiboShareHelper.onActivityResult(requestCode, resultCode, data);
		}
		// The result a pending Weibo invite waited for has come, handled or not.
		weiboInvitePending = false;

		// Example: entering with pending true, no share in progress and Weibo unbound,
		// LoginManager handles the result, pending is cleared, and the QQ helper is skipped.
		if (qqShareHelper != null && isQqBound() && !p) {
			qqShareHelper.handleActivityResult(requestCode, resultCode, data);
			shareInProgress = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}


    @Override
	public final Context getContext() {
		return this;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.invite_friends_button: {
				this.onInviteTabClicked();
				break;
			}
		}
	}
	
	private void selectQqTab() {
		if(tabType != TAB_QQ) {
			tabType = TAB_QQ;
			refreshTab();
		}
	}
	
	private void selectWeiboTab() {
		if(tabType != TAB_WEIBO) {
			tabType = TAB_WEIBO;
			refreshTab();
		}
	}
	
	private void selectPhoneTab() {
		if(tabType != TAB_PHONE) {
			tabType = TAB_PHONE;
			refreshTab();
		}
	}
	
	private void selectRenrenTab() {
		if(tabType != TAB_RENREN) {
			tabType = TAB_RENREN;
			refreshTab();
		}
	}
	
	/**
	 * Swaps the fragment first, so the button check sees the cached list fragment that was just
	 * created.
	 */
	final void refreshTab() {
		showTabFragment();
		updateInviteButton();
	}
	
	/**
	 * TAB_QQ has no case here; updateInviteButton keeps the button hidden on that tab.
	 */
	private void onInviteTabClicked() {
		switch (tabType) {
		case TAB_WEIBO: {
			inviteWeiboFriends();
			break;
		}
		case TAB_PHONE: {
			inviteByPhone();
			break;
		}
		case TAB_RENREN: {
			inviteRenrenFriends();
			break;
		}
		}
	}

	
	
	/**
	 * An unknown tabType leaves the container unchanged; commitAllowingStateLoss lets the swap run
	 * even after state has been saved, where commit would throw.
	 */
	final void showTabFragment() {
		Fragment fragment = null;
		
		switch (tabType) {
			case TAB_QQ: {
				fragment = createQqFragment();
				break;
			}
			case TAB_WEIBO: {
				fragment = createWeiboInviteFragment();
				break;
			}
			case TAB_PHONE: {
				fragment = createPhoneFragment();
				break;
			}
			case TAB_RENREN: {
				fragment = createRenrenInviteFragment();
				break;
			}
		}
		
		if (fragment != null) {
			getSupportFragmentManager()
					.beginTransaction().replace(R.id.tab_content, fragment).commitAllowingStateLoss();
		}
	}
	
	/**
	 * A new QQ fragment each time, chosen by AuthSession.getWeiboUserId being non-null, the same
	 * test as isQqBound.
	 */
	private Fragment createQqFragment() {
		InviteFriendsCallback c = new InviteFriendsCallback(this);
		BaseInviteQQFriendsFragment qqFragment;
		if (AuthSession.getWeiboUserId() != null) {
			qqFragment = new InviteQQFriendsFragment();
		} else {
			qqFragment = new BindQQFragment();
		}
		qqFragment.setInviteListener(c);
		return qqFragment;
	}
	
	/**
	 * The list fragment and its listener are set once and then cached; while unbound, a fresh
	 * BindWeiboFragment with its own listener is returned.
	 */
	private Fragment createWeiboInviteFragment() {
		BaseInviteWeiboFriendsFragment fragment;
		
		if(isWeiboBound()) {
			if(weiboFragment == null) {
				weiboFragment = onRecordStart();
				weiboFragment.setInviteListener(createWeiboListener());
			}
			
			fragment = weiboFragment;
		}
		else {
			BindWeiboFragment w = new BindWeiboFragment();
			w.setInviteListener(createWeiboListener());
			fragment = w;
		}
		
		return fragment;
	}
	
	private FriendsEventListener createWeiboListener() {
		return new SinaInviteHandler(this);
	}

	/**
	 * Overridable factory for the cached Weibo list fragment.
	 */
	protected WeiboFriendsListFragment onRecordStart() {
		return new WeiboFriendsListFragment();
	}

	private Fragment createRenrenInviteFragment() {
		BaseInviteRenrenFriendsFragment fragment;
		
		if(isRenrenBound()) {
			if(renrenFragment == null) {
				renrenFragment = createRenrenFriendsList();
				renrenFragment.setInviteListener(createRenrenListener());
			}
			
			fragment = renrenFragment;
		}
		else {
			BindRenrenFragment r = new BindRenrenFragment();
			r.setInviteListener(createRenrenListener());
			fragment = r;
		}
		
		return fragment;
	}


	protected RenrenFriendsListFragment createRenrenFriendsList() {
		return new RenrenFriendsListFragment();
	}


	private FriendsStateListener createRenrenListener() {
		return new QqInviteHandler(this);
	}
	
	/**
	 * The phone tab needs no binding; its fragment and listener are created once and cached.
	 */
	private Fragment createPhoneFragment() {
		if(phoneFragment == null) {
			phoneFragment = createPhoneList();
			phoneFragment.setListener(createPhoneListener());
		}
		
		return phoneFragment;
	}


	private RenrenInviteActions createPhoneListener() {
		return new RenrenInviteHandler(this);
	}


	protected PhoneListFragment createPhoneList() {
		return new PhoneListFragment();
	}


	protected String getInviteTitle() {
		return inviteTitle;
	}
	
	/**
	 * Bound Weibo and Renren tabs, and the phone tab, show the button and then let the cached
	 * list's selection narrow it. Example: Weibo bound and weiboFragment present with nothing
	 * selected gives show, then hide, so the button ends hidden.
	 */
	final void updateInviteButton() {
		switch (tabType) {
			case TAB_QQ: {
				this.hideInviteButton();
				break;
			}
			case TAB_WEIBO: {
				if(isWeiboBound()) {
					this.showInviteButton();
					if(weiboFragment != null) {
						updateWeiboButton();
					}
				}
				else {
					this.hideInviteButton();
				}
				break;
			}
			case TAB_PHONE: {
				this.showInviteButton();
				if(phoneFragment != null) {
					updatePhoneButton();
				}
				break;
			}
			case TAB_RENREN: {
				if(isRenrenBound()) {
					this.showInviteButton();
					if(renrenFragment != null) {
						updateRenrenButton();
					}
				}
				else {
					this.hideInviteButton();
				}
				break;
			}
		}
	}
	
	private void updatePhoneButton() {
		if(phoneFragment != null) {
			if(phoneFragment.hasSelection()) {
				this.showInviteButton();
			}
			else {
				this.hideInviteButton();
			}
		}
	}
	
	private void updateWeiboButton() {
		if(weiboFragment != null) {
			if(weiboFragment.hasSelectedFriends()) {
				this.showInviteButton();
			}
			else {
				this.hideInviteButton();
			}
		}
	}
	
	private void updateRenrenButton() {
		if(renrenFragment != null) {
			if(renrenFragment.hasSelection()) {
				this.showInviteButton();
			}
			else {
				this.hideInviteButton();
			}
		}
	}
	
	/**
	 * The bindings read AuthSession on every call, so they reflect binds made after the activity
	 * started.
	 */
	private static boolean isWeiboBound() {
		return AuthSession.getWeiboAppKey() != null;
	}
	
	private static boolean isRenrenBound() {
		return AuthSession.getRennUserId() != null;
	}
	
	private static boolean isQqBound() {
		return AuthSession.getWeiboUserId() != null;
	}

	private void hideInviteButton() {
		inviteButton.setVisibility(View.INVISIBLE);
	}
	
	private void showInviteButton() {
		inviteButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Public entry points that delegate to the private button and loading helpers.
	 */
	public final void onHideInviteRequest() {
		hideInviteButton();
	}
	
	public final void onShowInviteRequest() {
		showInviteButton();
	}
	
	public final void onLoadingStart() {
		showLoading();
	}
	
	public final void onLoadingStop() {
		hideLoading();
	}
	
	/**
	 * Marks a Weibo invite pending so the next onActivityResult skips the QQ helper, then starts
	 * loginSina.
	 */
	public final void startWeiboInvite() {
		if(weiboShareHelper == null) {
            weiboShareHelper = new LoginManager(this);
        }
        weiboInvitePending = true;
        weiboShareHelper.loginSina();
	}
	
	public final void requestWeiboBind() {
        if (weiboShareHelper == null) {
            weiboShareHelper = new LoginManager(this);
        }
        weiboShareHelper.loginQq();
    }

    public final void requestWeiboCancel() {
        if (weiboShareHelper == null) {
            weiboShareHelper = new LoginManager(this);
        }
        weiboShareHelper.loginRenren();
    }

	
	public void inviteQqFriends() {
		if (qqShareHelper == null) {
		    qqShareHelper = new QqShareManager(this);

		}

		final QqShareManager helper = qqShareHelper;
		// If the helper is not ready, nothing is sent and shareInProgress stays unchanged.
		if (helper.isReady()) {
			// Set only when an invite is sent, so onActivityResult clears it when QQ returns.
			shareInProgress = true;
			Bundle params = new Bundle();
			params.putString("picurl", "http://www.app-site.example/img/guide/qq_invite_icon.png");
			params.putString("desc", "好物街，“会说话”的好友邻里间的转让交换服务,轻松购买或转让。");
			helper.tencent.invite(helper.activity, params, new QqShareListener(helper));
		}
	}

	protected void shareToWeixin() {
		if (weixinShareHelper == null) {
			weixinShareHelper = new WeixinShareManager(this);
		}

		final WeixinShareManager helper = weixinShareHelper;
		// The download link is tagged with the "weixin" push parameter before being wrapped as a
		// webpage message.
		final WXWebpageObject page = new WXWebpageObject(CommonUtils.appendPushParams("http://www.app-site.example/down.do", "weixin"));
		final WXMediaMessage msg = new WXMediaMessage(page);
		msg.title = "我的好友邻居都在玩 好物街~ ";
		msg.description = "能买卖、能交换~下载手机端，随时好物街~ http://t.cn/zHHwffk";
		final Bitmap thumb = BitmapFactory.decodeResource(helper.context.getResources(), 2130837776);
		// If the resource fails to decode, the message goes out without a thumbnail.
		msg.thumbData = thumb != null ? CommonUtils.bitmapToBytes(thumb, true) : null;
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WeixinShareManager.buildTransactionId("img");
		req.message = msg;
		// send to a chat session
		req.scene = 0;
		helper.api.sendReq(req);
	}

	protected void inviteWeiboFriends() {
		// Names are null when the Weibo list was never created; the request is still sent.
		final String[] names = getSelectedWeiboNames();
		showLoading();

		final SinaInviteResponseListener l = new SinaInviteResponseListener(this);
		final InviteWeiboFriendsRequest m = new InviteWeiboFriendsRequest();
		m.friends = names;
		m.sessionId = AuthSession.getAccessKey();
		RequestManager.getInstance().execute(m, l);
	}

	
	protected void inviteRenrenFriends() {
		final String[] names = getSelectedRenrenNames();
		showLoading();

		final RenrenInviteResponseListener l = new RenrenInviteResponseListener(this);

		InviteRenrenFriendsRequest m = new InviteRenrenFriendsRequest();
		m.sessionId = AuthSession.getAccessKey();
		m.friends = names;
		m.listener = l;
		
		m.send();
	}

	protected void inviteByPhone() {
		final String phone = getSelectedPhone();
		// With no phone selected nothing happens, and no loading is shown.
		if (phone != null) {
			CommonUtils.sendSms(this, phone,
				"好友邻居都在玩 好物街，能买卖、能交换~  下载手机端，随时好物街~ " + CommonUtils.appendPushParams("Http://www.app-site.example/down.do", "sms") + " ");
		}
	}

	protected final String[] getSelectedWeiboNames() {
		return weiboFragment != null ? weiboFragment.getSelectedNames() : null;
	}
	
	protected final String getSelectedPhone() {
		return phoneFragment != null ? phoneFragment.getSelectedPhone() : null;
	}

	/**
	 * Any exception, such as renrenFragment being null, gives null names. Each entry is
	 * "name(id)": userName "ann" with userId 42 gives "ann(42)".
	 */
	protected final String[] getSelectedRenrenNames() {
		String[] names = null;
		try {
			final List<UserItem> f = renrenFragment.getSelectedFriends();
			final int s = f.size();
			names = new String[s];
			for (int i = 0; i < s; i++) {
				final UserItem item = f.get(i);
				names[i] = item.userName + "(" + item.userId + ")";
			}
		} catch (Exception e) {
			e.printStackTrace();
			names = null;
		}
		
		return names;
	}
}
