/*
 * Shows one user's profile, loaded by the uid carried in the launching intent. onCreate builds a
 * pull-to-refresh list whose headers are a top header, a profile header holding a stats/tab panel,
 * a spacer and a hidden failure panel, then requests the profile through a UserInfoCallback. Once
 * userDetail is populated, updateProfileViews fills two stats panels that mirror each other, picks
 * a tab and attaches one of three lazily created adapters (deals, recommendations, posts). Share,
 * account-binding and VIP actions use helpers built on first use, and pendingAction records which
 * helper must receive onActivityResult. The attached adapter reports load progress back through
 * the ItemListView callbacks, which drive the spinner, the refresh indicator and the failure
 * panel.
 */
package com.cynelia.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.ItemListView;
import com.cynelia.adapter.ItemSearchAdapter;
import com.cynelia.adapter.SearchResultAdapter;
import com.cynelia.activity.WeiboBrowserActivity;
import com.cynelia.activity.XJYReturnHomeFragmentActivity;
import com.cynelia.chat.ChatWithoutItemActivity;
import com.cynelia.community.adapter.UserPostAdapter;
import com.cynelia.data.ApiRequests;
import com.cynelia.data.AuthSession;
import com.cynelia.data.LoginManager;
import com.cynelia.data.QqShareManager;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.WeixinShareManager;
import com.cynelia.data.mode.Profile;
import com.cynelia.data.mode.UserInfoResponse;
import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ShareProfileRequest;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;
import com.cynelia.vip.VipCenterForNotVipActivity;
import com.cynelia.vip.VipCenterForVipActivity;
import com.cynelia.widget.ActionSheetDialog;

import java.util.List;

/**
 * Acts as the click listener for profile buttons, the pull-to-refresh listener and the
 * ItemListView target that adapters report load progress to.
 */
public class NewUserInfoActivity extends XJYReturnHomeFragmentActivity
		implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, ItemListView{

	// ================================
	// 常量
	// ================================
	protected static final String UID_EXTRA = "xjy_uid";

	/**
	 * Convenience launcher; the uid reaches onCreate through createIntent's extra.
	 */
	public static void start(Context c, String uid) {
		c.startActivity(createIntent(c, uid));
	}

	/**
	 * Stores uid under UID_EXTRA, which onCreate reads back; a null uid is stored as is and later
	 * passed unchanged to the profile request.
	 */
	public static Intent createIntent(Context c, String uid) {
		Intent intent = new Intent(c, NewUserInfoActivity.class);
		intent.putExtra(UID_EXTRA, uid);
		return intent;
	}

	/**
	 * Text for the action button set in onCreate.
	 */
	private final String moreLabel = "更多";

	/**
	 * Together with shareHint this forms the SMS share text in getShareText, and the two are also
	 * the title and hint for the WeChat and QQ shares.
	 */
	private final String shareContent = "我朋友是个有节操的好青年，他正在玩好物坊呢。";
	private final String shareHint = "去看看他在转让什么~";

	// ================================
	// 字段
	// ================================
	private PullToRefreshListView pullToRefreshList;
	/**
	 * Refreshable view inside pullToRefreshList; its adapter is swapped per tab by
	 * bindAdapterForTab.
	 */
	private ListView listView;
	/**
	 * Null until the profile loads; updateProfileViews, bindAdapterForTab, startChat and
	 * bindAccount read it without a null check, so they must run only after loading.
	 */
	protected UserInfoResponse.UserInfoDetail userDetail;
	/**
	 * Created on first use with the loaded profile's uid, so it needs userDetail to be set.
	 */
	private UserInfoController relationHelper;
	/**
	 * Created on first QQ or Qzone share; onActivityResult forwards results to it while
	 * pendingAction is SHARE_TO_SNS.
	 */
	QqShareManager snsShareHelper;
	/**
	 * Created by ensureSnsHelper; receives activity results while pendingAction is
	 * BIND_SNS_ACCOUNT.
	 */
	LoginManager snsAuthHelper = null;

	/**
	 * Each tab adapter is created once, the first time its tab is bound, and then kept, so
	 * switching tabs reuses it.
	 */
	ItemSearchAdapter dealAdapter;
	SearchResultAdapter recommendAdapter;
	UserPostAdapter postAdapter;

	private String userId;
	/**
	 * Fixed profile area in the activity layout, distinct from the copy of the stats panel inside
	 * the list header.
	 */
	View profileView;
	private View headerView;
	private View emptyView;
	/**
	 * topStats belongs to profileView and headerStats to the list header; every count or tab
	 * change is applied to both so they stay identical.
	 */
	TabPanel topStats;
	TabPanel headerStats;
	/**
	 * Sum of common, QQ and phone friends from the last bindProfileDetails or countFriends call;
	 * openCommonFriends opens the list only when it is above zero.
	 */
	private int friendCount;
	private WeixinShareManager shareHelper;

	/**
	 * Decides where onActivityResult forwards a result; it is set just before an SNS login or
	 * share starts.
	 */
	PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Deals tab until updateProfileViews chooses one from the counts.
	 */
	TabType currentTab = TabType.DEAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// May be null when the extra is missing; it is passed on unchanged.
		this.userId = intent.getStringExtra(UID_EXTRA);
		this.setContentView(R.layout.activity_user_info_v2);
		this.bindBackButton();
		this.setTitle("");
		this.setActionText(moreLabel);
		View v = findViewById(R.id.user_info_v2_profile);
		profileView = v;
		// Wires the tab buttons and count texts of the fixed profile area.
		topStats = bindStatsView(v);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.base_list_view);
		pullToRefreshList.setOnRefreshListener(this);
		// Headers are added below before any adapter is set, which older ListView versions
		// require.
		ListView listView = pullToRefreshList.getRefreshableView();
		listView.setDividerHeight(0);
		this.listView = listView;
		// Header order is top header, profile header, 10 dp spacer, then the failure panel, so the
		// panel appears just above the list items.
		addTopHeader(listView);
		LayoutInflater inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.user_info_v2_header, null);
		headerStats = bindStatsView(headerView);
		listView.addHeaderView(headerView);
		{
			//固定listView headerview头部in profile下的高度
			TextView tv = new TextView(this);
			// Converts 10 dp to pixels for this screen's density; the 3 px width only keeps the
			// view non-empty.
			tv.setHeight(CommonUtils.dpToPx(this, 10));
			tv.setWidth(3);
			listView.addHeaderView(tv);
		}
		View paddingView = inflater.inflate(R.layout.shopping_list_empty, null);
		emptyView = paddingView.findViewById(R.id.shopping_list_empty);
		// Hidden at start; shown by onLoadFailed or by onFailure when there is nothing to list.
		emptyView.setVisibility(View.GONE);
		listView.addHeaderView(paddingView);
		listView.setOnScrollListener(new UserInfoScrollListener(this));
		// false marks the first load, as opposed to a pull-to-refresh.
		loadUserInfo(false);
	}

	/**
	 * Builds the same header sequence as onCreate and replaces headerView, headerStats and
	 * emptyView with the newly inflated views.
	 */
	private void addHeaderViews(ListView listView) {
		addTopHeader(listView);
		LayoutInflater inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.user_info_v2_header, null);
		
		headerStats = bindStatsView(headerView);
		listView.addHeaderView(headerView);
		
		

		TextView tv = new TextView(this);
		tv.setHeight(CommonUtils.dpToPx(this, 10));
		tv.setWidth(3);
		listView.addHeaderView(tv);
		View adhotView = inflater.inflate(R.layout.shopping_list_empty, null);
		emptyView = adhotView.findViewById(R.id.shopping_list_empty);
		emptyView.setVisibility(View.GONE);
		listView.addHeaderView(adhotView);
		
	}

	/**
	 * Protected so a subclass can supply a different top header.
	 */
	protected void addTopHeader(ListView listView) {
		listView.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.user_info_v2_top_header, null));
	}

	/**
	 * Adds the same fixed 10 dp spacer header that onCreate adds.
	 */
	private void addSpacerHeader(ListView listView, int dpToPx) {
		{
			//固定listView headerview头部in profile下的高度
			TextView tv = new TextView(this);
			tv.setHeight(CommonUtils.dpToPx(this, 10));
			tv.setWidth(3);
			listView.addHeaderView(tv);
		}
	}

	
	/**
	 * Returns a detached 3 px wide spacer whose height is the given dp in pixels; for example an
	 * argument of 10 gives CommonUtils.dpToPx(this, 10).
	 */
	private View onPositionChanged(int dpToPx) {
		TextView tv = new TextView(this);
		tv.setHeight(CommonUtils.dpToPx(this, dpToPx));
		tv.setWidth(3);
		return tv;
	}

	/**
	 * Gives the three tab buttons in v one shared TabClickListener and collects the panels and
	 * count texts into a new TabPanel. It runs once for the fixed profile area and once for the
	 * list header, so each copy has its own TabPanel.
	 */
	private TabPanel bindStatsView(View v) {
		View.OnClickListener btnClick = new TabClickListener(this, (byte) 0);
		v.findViewById(R.id.user_info_v2_deal_btn).setOnClickListener(btnClick);
		v.findViewById(R.id.user_info_v2_recommend_btn).setOnClickListener(
				btnClick);
		v.findViewById(R.id.user_info_v2_post_btn).setOnClickListener(btnClick);
		TabPanel tabPanel = new TabPanel(this, (byte) 0);
		tabPanel.dealPanel = v.findViewById(R.id.user_info_v2_deal_panel);
		tabPanel.recommendPanel = v
				.findViewById(R.id.user_info_v2_recommend_panel);
		tabPanel.postPanel = v.findViewById(R.id.user_info_v2_post_panel);
		tabPanel.dealCountText = (TextView) v
				.findViewById(R.id.user_info_v2_deal_count);
		tabPanel.recommendCountText = (TextView) v
				.findViewById(R.id.user_info_v2_recommend_count);
		tabPanel.postCountText = (TextView) v
				.findViewById(R.id.user_info_v2_post_count);
		onBindHeader(v);
		return tabPanel;
	}

	/**
	 * Empty hook run for each view passed to bindStatsView.
	 */
	protected void onBindHeader(View v) {

	}

	private void setScrollListener(ListView listView) {
		listView.setOnScrollListener(new UserInfoScrollListener(this));
	}

	@Override
	protected void reload() {
		if (userDetail != null) {
			if (relationHelper == null) {
				relationHelper = new UserInfoController(this,
						userDetail.getUid());
				relationHelper.setCallback(new NewUserInfoActions(this));
			}
			if (userDetail.isPrevented()) {
				relationHelper.showFourthMenu();
			} else {
				relationHelper.showThirdMenu();
			}
		}
	}

	@Override
	public void onRefresh() {
		loadUserInfo(true);
	}

	/**
	 * Same lazy creation as in reload; requires userDetail to be loaded.
	 */
	private void ensureRelationHelper() {
		if (relationHelper == null) {
			relationHelper = new UserInfoController(this, userDetail.getUid());
			relationHelper.setCallback(new NewUserInfoActions(this));
		}
	}

	protected final void showShareDialog() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.setTitle("分享到");
		dialog.setTitleVisible(true);
		// Menu choices are handled by ProfileMenuListener, which holds this activity.
		dialog.setCallback(new ProfileMenuListener(this));
		dialog.show();
	}

	private void loadUserInfo(boolean refresh) {
		// The spinner is shown before the request; loading callbacks are expected to hide it.
		showLoading();
		ApiRequests.submitUserStringPair(userId, null,
				new UserInfoCallback(this, refresh));
	}

	protected void onInitTitle() {
	}

	/**
	 * The failure panel's visibility doubles as the record that a failure is already on screen.
	 */
	private boolean isLoadingFailedShown() {
		return emptyView.getVisibility() == View.VISIBLE;
	}

	private void showLoadingFailed() {
		emptyView.setVisibility(View.VISIBLE);
	}

	private void onLoadFailed(String message) {
		// Toasts only while the panel is hidden, so repeated failures show one toast, not one per
		// attempt.
		if (!isLoadingFailedShown()) {
			CommonUtils.showShortToast(this, message);
		}
		showLoadingFailed();
	}

	/**
	 * For the current tab, detaches the other adapters from this activity and clears any spinner
	 * they left running. It then creates the tab's adapter if needed, attaches it and starts its
	 * load. Creating an adapter needs userDetail.
	 */
	final void bindAdapterForTab() {
		switch (currentTab) {
		case DEAL:
			if (recommendAdapter != null) {
				handleLoadResult(recommendAdapter);
				// Without this, the hidden adapter would keep sending progress callbacks that
				// change the spinner and failure panel for the visible tab.
				recommendAdapter.setListener((ItemListView) null);
			}
			if (postAdapter != null) {
				handleLoadResult(postAdapter);
				postAdapter.setListener((ItemListView) null);
			}
			if (dealAdapter == null) {
				dealAdapter = new ItemSearchAdapter(this, userDetail.getUid());
			}

			dealAdapter.setListener(this);
			listView.setAdapter(dealAdapter);
			// Starts a load even when the adapter already existed, so returning to a tab refreshes
			// it.
			dealAdapter.load();
			break;
		case RECOMMEND:
			if (dealAdapter != null) {
				dealAdapter.setListener((ItemListView) null);
				handleLoadResult(dealAdapter);
			}
			if (postAdapter != null) {
				postAdapter.setListener((ItemListView) null);
				handleLoadResult(postAdapter);
			}

			if (recommendAdapter == null) {
				recommendAdapter = new SearchResultAdapter(this,
						userDetail.getUid());
			}

			recommendAdapter.setListener(this);
			listView.setAdapter(recommendAdapter);
			recommendAdapter.load();
			break;
		case POST:
			if (dealAdapter != null) {
				dealAdapter.setListener((ItemListView) null);
				handleLoadResult(dealAdapter);
			}
			if (recommendAdapter != null) {
				recommendAdapter.setListener((ItemListView) null);
				handleLoadResult(recommendAdapter);
			}
			if (postAdapter == null) {
				postAdapter = new UserPostAdapter(this, userDetail.getUid());
			}

			postAdapter.setListener(this);
			listView.setAdapter(postAdapter);
			postAdapter.load();
		}
	}

	/**
	 * True if any adapter created so far holds at least one item.
	 */
	private boolean hasAnyItems() {
		return ((dealAdapter != null) && (dealAdapter.getCount() > 0))
				|| ((recommendAdapter != null) && (recommendAdapter.getCount() > 0))
				|| ((postAdapter != null) && (postAdapter.getCount() > 0));
	}

	/**
	 * Only a busy adapter can still have a spinner or refresh indicator running, so only then are
	 * they cleared before it is detached.
	 */
	private void handleLoadResult(BaseListAdapter adapter) {
		if (adapter.isBusy()) {
			hideLoading();
			pullToRefreshList.onRefreshComplete();
		}
	}

	/**
	 * Fills both stats panels and the header from userDetail. When tabContentOnly is false it
	 * picks the first tab with content and binds its adapter; when true it keeps the current tab
	 * and only reloads that tab's existing adapter from the network.
	 */
	void updateProfileViews(boolean tabContentOnly) {
		topStats.setCounts(userDetail.getDealCount(),
				userDetail.getRecommendCount(), userDetail.getPostCount());
		headerStats.setCounts(userDetail.getDealCount(),
				userDetail.getRecommendCount(), userDetail.getPostCount());
		if (!tabContentOnly) {
			int dealCount = userDetail.getDealCount();
			int recommendCount = userDetail.getRecommendCount();
			int postCount = userDetail.getPostCount();
			// The first non-zero count wins in the order deal, recommend, post; counts 0/3/5
			// choose RECOMMEND, and all zeros fall back to DEAL.
			if (dealCount > 0) {
				currentTab = TabType.DEAL;
			} else if (recommendCount > 0) {
				currentTab = TabType.RECOMMEND;
			} else if (postCount > 0) {
				currentTab = TabType.POST;
			} else {
				currentTab = TabType.DEAL;
			}
		}
		topStats.showTab(currentTab);
		headerStats.showTab(currentTab);
		setTitle(userDetail.getNick());
		loadAvatar();
		View vipSign = findViewById(R.id.vip_sign);
		if (userDetail.isVip()) {
			vipSign.setVisibility(View.VISIBLE);
			// The badge gets a click listener only when shown; onClick maps it to requestVipInfo.
			vipSign.setOnClickListener(this);
		} else {
			vipSign.setVisibility(View.GONE);
		}
		TextView nickText = (TextView) findViewById(R.id.user_info_v2_nick);
		nickText.setText(userDetail.getNick());
		bindProfileDetails();
		// In this branch an adapter that was never created stays absent; nothing new is built.
		if (tabContentOnly) {
			switch (currentTab) {
			case DEAL:
				if (dealAdapter != null) {
					dealAdapter.reloadFromNetwork();
				}
				break;
			case RECOMMEND:
				if (recommendAdapter != null) {
					recommendAdapter.reloadFromNetwork();
				}
				break;
			case POST:
				if (postAdapter != null) {
					postAdapter.reloadFromNetwork();
				}
				break;
			}
		} else {
			// Creates the chosen tab's adapter if needed and starts its first load.
			bindAdapterForTab();
		}
	}

	/**
	 * These three checks return false before the profile has loaded.
	 */
	boolean hasDeals() {
		return (userDetail != null) && (userDetail.getDealCount() > 0);
	}

	boolean hasRecommends() {
		return (userDetail != null) && (userDetail.getRecommendCount() > 0);
	}

	boolean hasPosts() {
		return (userDetail != null) && (userDetail.getPostCount() > 0);
	}

	/**
	 * Reloads the current tab's adapter from the network; does nothing if that adapter has not
	 * been created.
	 */
	private void notifyCurrentTab() {
		switch (currentTab) {
		case DEAL:
			if (dealAdapter != null) {
				dealAdapter.reloadFromNetwork();
			}
			break;
		case RECOMMEND:
			if (recommendAdapter != null) {
				recommendAdapter.reloadFromNetwork();
			}
			break;
		case POST:
			if (postAdapter != null) {
				postAdapter.reloadFromNetwork();
			}
			break;
		}
	}

	/**
	 * Redoes the avatar, VIP badge, nick and details without touching tabs or adapters.
	 */
	private void refreshProfileViews() {
		loadAvatar();

		View vipSign = findViewById(R.id.vip_sign);
		if (userDetail.isVip()) {
			vipSign.setVisibility(View.VISIBLE);
			vipSign.setOnClickListener(this);
		} else {
			vipSign.setVisibility(View.GONE);
		}

		TextView nickText = (TextView) findViewById(R.id.user_info_v2_nick);
		nickText.setText(userDetail.getNick());
		bindProfileDetails();
	}

	final void loadAvatar() {
		ImageView v = (ImageView) findViewById(R.id.avatar);
		// Uses the large avatar URL with the shared default loader.
		ImageLoader.getDefault().display(v, userDetail.getBigAvatar());
	}

	/**
	 * Binds the signature line, chat button, common-friend count and SNS link buttons from
	 * userDetail.
	 */
	protected void bindProfileDetails() {
		TextView sign = (TextView) findViewById(R.id.user_info_v2_signature);
		sign.setText(userDetail.getRelationship());

		findViewById(R.id.user_info_v2_chat_button).setOnClickListener(this);

		int friendCount = 0;

		// Each null list counts as zero; for example 2 common friends, null QQ friends and 3 phone
		// friends give 5.
		List commonFriends = userDetail.getCommonFriends();
		if (commonFriends != null) {
			friendCount += commonFriends.size();
		}

		List qqFriends = userDetail.getQqFriends();
		if (qqFriends != null) {
			friendCount += qqFriends.size();
		}

		List phoneFriends = userDetail.getPhoneFriends();
		if (phoneFriends != null) {
			friendCount += phoneFriends.size();
		}

		this.friendCount = friendCount;

		TextView commonFriendCountText = (TextView) findViewById(R.id.common_friend_count);
		commonFriendCountText.setText(friendCount + "");
		// The panel is clickable only when there is at least one friend; the selected state lets
		// the layout style the count differently.
		if (friendCount > 0) {
			findViewById(R.id.common_friend_panel).setOnClickListener(this);
			commonFriendCountText.setSelected(true);
		} else {
			commonFriendCountText.setSelected(false);
		}

		View snsPanel = findViewById(R.id.sns_url_panel);
		boolean hasSnsLinks = this.userDetail != null
				&& (this.userDetail.getWeiboUrl() != null
						|| this.userDetail.getTencentWeboUrl() != null
						|| this.userDetail.getQzoneUrl() != null || this.userDetail.getRenrenUrl() != null);
		// The panel is shown if at least one of the four URLs is non-null; each button whose URL
		// is null is hidden individually.
		if (!hasSnsLinks) {
			snsPanel.setVisibility(View.GONE);
		} else {
			snsPanel.setVisibility(View.VISIBLE);
			String weiboUrl = userDetail.getWeiboUrl();
			View weiboBtn = snsPanel.findViewById(R.id.sina_weibo_button);
			if (weiboUrl != null) {
				weiboBtn.setOnClickListener(this);
			} else {
				weiboBtn.setVisibility(View.GONE);
			}
			String tencentWeiboUrl = userDetail.getTencentWeboUrl();
			View tencentWeiboBtn = snsPanel
					.findViewById(R.id.tencent_weibo_button);
			if (tencentWeiboUrl != null) {
				tencentWeiboBtn.setOnClickListener(this);
			} else {
				tencentWeiboBtn.setVisibility(View.GONE);
			}
			String qzoneUrl = userDetail.getQzoneUrl();
			View qzoneBtn = snsPanel.findViewById(R.id.qzone_button);
			if (qzoneUrl != null) {
				qzoneBtn.setOnClickListener(this);
			} else {
				qzoneBtn.setVisibility(View.GONE);
			}
			String renrenUrl = userDetail.getRenrenUrl();
			View renrenBtn = snsPanel.findViewById(R.id.renren_button);
			if (renrenUrl != null) {
				renrenBtn.setOnClickListener(this);
			} else {
				renrenBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Repeats the SNS-link part of bindProfileDetails on its own.
	 */
	private void bindSnsLinks() {
		View snsPanel = findViewById(R.id.sns_url_panel);
		boolean hasSnsLinks = this.userDetail != null
				&& (this.userDetail.getWeiboUrl() != null
						|| this.userDetail.getTencentWeboUrl() != null
						|| this.userDetail.getQzoneUrl() != null || this.userDetail.getRenrenUrl() != null);
		if (!hasSnsLinks) {
			snsPanel.setVisibility(View.GONE);
		} else {
			snsPanel.setVisibility(View.VISIBLE);
			String weiboUrl = userDetail.getWeiboUrl();
			View weiboBtn = snsPanel.findViewById(R.id.sina_weibo_button);
			if (weiboUrl != null) {
				weiboBtn.setOnClickListener(this);
			} else {
				weiboBtn.setVisibility(View.GONE);
			}
			String tencentWeiboUrl = userDetail.getTencentWeboUrl();
			View tencentWeiboBtn = snsPanel
					.findViewById(R.id.tencent_weibo_button);
			if (tencentWeiboUrl != null) {
				tencentWeiboBtn.setOnClickListener(this);
			} else {
				tencentWeiboBtn.setVisibility(View.GONE);
			}
			String qzoneUrl = userDetail.getQzoneUrl();
			View qzoneBtn = snsPanel.findViewById(R.id.qzone_button);
			if (qzoneUrl != null) {
				qzoneBtn.setOnClickListener(this);
			} else {
				qzoneBtn.setVisibility(View.GONE);
			}
			String renrenUrl = userDetail.getRenrenUrl();
			View renrenBtn = snsPanel.findViewById(R.id.renren_button);
			if (renrenUrl != null) {
				renrenBtn.setOnClickListener(this);
			} else {
				renrenBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same rule as the SNS panel: true when the profile is loaded and at least one of the four
	 * URLs is non-null.
	 */
	private boolean hasSnsLinks() {
		return (this.userDetail != null)
				&& ((this.userDetail.getWeiboUrl() != null)
						|| (this.userDetail.getTencentWeboUrl() != null)
						|| (this.userDetail.getQzoneUrl() != null) || (this.userDetail
						.getRenrenUrl() != null));
	}

	/**
	 * Same null-as-zero sum as bindProfileDetails; it also stores the result in friendCount.
	 */
	private int countFriends() {
		int friendCount = 0;

		List commonFriends = userDetail.getCommonFriends();
		if (commonFriends != null) {
			friendCount += commonFriends.size();
		}

		List qqFriends = userDetail.getQqFriends();
		if (qqFriends != null) {
			friendCount += qqFriends.size();
		}

		List phoneFriends = userDetail.getPhoneFriends();
		if (phoneFriends != null) {
			friendCount += phoneFriends.size();
		}

		this.friendCount = friendCount;
		return friendCount;
	}

	// ================================
	// 行为
	// ================================

	@Override
	public void onClick(View v) {
		// Views reach here only after bindProfileDetails or updateProfileViews registered this
		// activity on them; any other id is ignored.
		switch (v.getId()) {
		case R.id.vip_sign:
			requestVipInfo();
			break;
		case R.id.user_info_v2_chat_button:
			startChat();
			break;
		case R.id.common_friend_panel:
			openCommonFriends();
			break;
		case R.id.sina_weibo_button:
			openWeibo();
			break;
		case R.id.tencent_weibo_button:
			openTencentWeibo();
			break;
		case R.id.qzone_button:
			openQzone();
			break;
		case R.id.renren_button:
			openRenren();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the spinner and submits the VIP info request; the response goes to a VipInfoCallback
	 * that holds this activity.
	 */
	private void requestVipInfo() {
		showLoading();
		AuthSession.getAccessKey();
		ApiRequests.submitAt(new VipInfoCallback(this));
	}

	/**
	 * Uses the server's description when there is a response and a generic no-data toast when it
	 * is null.
	 */
	void showResult(BaseResponse response) {
		if (response != null) {
			CommonUtils.showShortToast(this, response.description);
		} else {
			CommonUtils.showNoDataToast(this);
		}
	}

	void openVipCenterNotVip() {
		Intent vipCenterIntent = new Intent(this,
				VipCenterForNotVipActivity.class);
		startActivity(vipCenterIntent);
	}

	/**
	 * putExtra accepts the profile only because Profile is Serializable or Parcelable; the VIP
	 * page reads it under the key profile.
	 */
	void openVipCenter(Profile profile) {

		Intent intent = new Intent(this, VipCenterForVipActivity.class);
		intent.putExtra("profile", profile);
		startActivity(intent);
	}

	private void startChat() {
		ChatWithoutItemActivity.startChat(userDetail.getUid(),
				userDetail.getNick(), this);
	}

	private void openCommonFriends() {
		// The analytics event is logged on every tap, even when friendCount is 0 and nothing
		// opens.
		UmengEvents.onEvent(this, "user_info_common_friend");
		if (friendCount > 0) {
			// The whole userDetail is passed so the friend list page needs no second load; its
			// result also arrives in onActivityResult, which routes by pendingAction rather than
			// request code.
			Intent intent = new Intent(this, SameFriendsNoLoadActivity.class);
			intent.putExtra("user_detail", userDetail);
			startActivityForResult(intent, 0);
		}
	}

	private void openWeibo() {
		// Uses the two-argument start without a page title, unlike the three other SNS links.
		WeiboBrowserActivity.start(this.userDetail.getWeiboUrl(), this);
	}

	private void openTencentWeibo() {
		WeiboBrowserActivity.start(this.userDetail.getTencentWeboUrl(),
				"腾讯微博", this);
	}

	private void openQzone() {
		WeiboBrowserActivity.start(this.userDetail.getQzoneUrl(), "QQ空间", this);
	}

	private void openRenren() {
		WeiboBrowserActivity.start(this.userDetail.getRenrenUrl(), "人人网", this);
	}

	private void openWebPage(String url, String pageTitle) {
		WeiboBrowserActivity.start(url, pageTitle, this);
	}

	/**
	 * Same tab choice rule as updateProfileViews: the first non-zero of deal, recommend and post,
	 * otherwise DEAL.
	 */
	private void selectDefaultTab() {
		int dealCount = userDetail.getDealCount();
		int recommendCount = userDetail.getRecommendCount();
		int postCount = userDetail.getPostCount();
		if (dealCount > 0) {
			currentTab = TabType.DEAL;
		} else if (recommendCount > 0) {
			currentTab = TabType.RECOMMEND;
		} else if (postCount > 0) {
			currentTab = TabType.POST;
		} else {
			currentTab = TabType.DEAL;
		}
	}

	/**
	 * Shows the same share sheet as showShareDialog.
	 */
	private void showShareSheet(boolean easy) {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.setTitle("分享到");
		dialog.setTitleVisible(true);
		dialog.setCallback(new ProfileMenuListener(this));
		dialog.show();
	}

	/**
	 * Empty lifecycle hooks that a subclass may override.
	 */
	protected void onPreLoadHook() {
	}

	protected void onPostLoadHook() {
	}

	protected void onResumeHook() {
	}

	protected void onPauseHook() {
	}

	protected void onStopHook() {
	}

	protected void onDestroyHook() {
	}

	protected void onRestoreHook() {
	}

	protected void onSaveHook() {
	}

	/**
	 * 分享用户主页
	 */
	void shareProfile() {
		// Sends the share text via SMS to the context from getContext.
		String noticeText = getShareText();
		CommonUtils.sendSmsWithText(getContext(), noticeText);
	}
	
	
	protected String getShareText() {
		// For example shareContent + shareHint + " " + url; a null URL is concatenated as the text
		// null.
		String profileUrl = userDetail.getProfileUrl();
		String noticeText = shareContent + shareHint + " " + profileUrl;
		return noticeText;
	}
	

	void copyProfileLink() {
		// Does nothing before the profile loads; otherwise copies the profile URL and tells the
		// user to paste it into a chat.
		if (userDetail != null) {
			String profileUrl = userDetail.getProfileUrl();
			CommonUtils.copyToClipboard(this, profileUrl);
			CommonUtils.showShortToast(this, "地址复制成功，在微信、QQ等对话框中粘贴推荐给好友");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the helper that started the pending login or share receives the result; with NONE
		// nothing is forwarded.
		switch (pendingAction) {
		case BIND_SNS_ACCOUNT:
			if (this.snsAuthHelper != null)
				this.snsAuthHelper.onActivityResult(requestCode, resultCode,
						data);
			break;
		case SHARE_TO_SNS:
			if (snsShareHelper != null)
				snsShareHelper.handleActivityResult(requestCode, resultCode,
						data);
			break;
		}
	}

	void startWeiboBind() {
		// Checks the network first. If no Weibo key is stored in the session, it starts a Sina
		// login whose outcome goes to PendingActionCallback; otherwise it binds the account
		// directly with source weibo.
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (!isWeiboBound()) {
				ensureSnsHelper();
				this.snsAuthHelper.shareListener = new PendingActionCallback(
						this);
				this.snsAuthHelper.loginSina();
				// Set before the login screen returns, so the result is routed to snsAuthHelper.
				pendingAction = PendingAction.BIND_SNS_ACCOUNT;
			} else {
				bindAccount("weibo");
			}
		}
	}

	/**
	 * Same Sina login as startWeiboBind without the network or bound checks.
	 */
	private void bindWeiboNoCheck() {
		ensureSnsHelper();
		this.snsAuthHelper.shareListener = new PendingActionCallback(this);
		this.snsAuthHelper.loginSina();
		pendingAction = PendingAction.BIND_SNS_ACCOUNT;
	}

	final void ensureSnsHelper() {
		if (snsAuthHelper == null) {
			this.snsAuthHelper = new LoginManager(this);
		}
	}

	/**
	 * Shows the spinner, then sends a ShareProfileRequest built from the profile uid and the
	 * source name; the reply goes to ShareResponseCallback. Requires userDetail.
	 */
	final void bindAccount(String source) {
		showLoading();
		String uid = userDetail.getUid();
		ShareResponseCallback callback = new ShareResponseCallback(this);
		ShareProfileRequest request = new ShareProfileRequest();
		request.uid = uid;
		request.source = source;
		request.listener = callback;
		request.send();
	}

	/**
	 * Like showResult, but the null case uses a fixed network-problem message.
	 */
	void showResultError(BaseResponse response) {
		if (response != null) {
			CommonUtils.showShortToast(this, response.description);
		} else {
			CommonUtils.showShortToast(this, "没有获取到数据，网络好像出问题了？");
		}
	}

	/**
	 * The title and hint getters are protected so a subclass can change the share wording.
	 */
	protected String getShareTitle() {
		return shareContent;
	}
	
	protected String getShareHint(){
		return shareHint;
	}

	/**
	 * Prefers the first image from the deals adapter, once it exists and has one, and otherwise
	 * falls back to the fixed logo address.
	 */
	final String getShareImageUrl() {
		String contextUrl = (dealAdapter != null) ? dealAdapter
				.getFirstImageUrl() : null;
		return contextUrl != null ? contextUrl
				: "http://www.appsite.example/img/logo_80.png";
	}

	/**
	 * Null-safe; returns null before the profile loads.
	 */
	final String getProfileUrl() {
		return userDetail != null ? userDetail.getProfileUrl() : null;
	}

	/**
	 * Counts as bound whenever the session returns a non-null Weibo key.
	 */
	static boolean isWeiboBound() {
		String weibo = AuthSession.getWeiboAppKey();
		return weibo != null;
	}
	

	
	/**
	 * Both variants share the same content and differ only in the cached flag passed to the WeChat
	 * share helper.
	 */
	void shareProfileCached() {
		shareProfile(getShareTitle(),getShareHint(), getShareImageUrl(),
				getProfileUrl(), true);
	}

	void shareProfileFresh() {
		shareProfile(getShareTitle(),getShareHint(), getShareImageUrl(),
				getProfileUrl(), false);
	}

	final void shareProfile(String title, String hint,
			String imageUrl, String profileUrl, boolean cached) {
		// The WeChat helper is created on first share and reused afterwards.
		if(shareHelper == null){
			shareHelper = new WeixinShareManager(this);
		}
		shareHelper.shareWithImageUrl(title,hint, profileUrl, imageUrl,
				cached);
	}

	/**
	 * Gathers the share content before the network check, then shares to QQ friends. pendingAction
	 * is set so the QQ result is routed back to snsShareHelper.
	 */
	void shareToSns() {
		String title = getShareTitle();
		String hint = getShareHint();
		String imageUrl = getShareImageUrl();
		String profileUrl = getProfileUrl();
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (this.snsShareHelper == null) {
				this.snsShareHelper = new QqShareManager(this);
			}
			pendingAction = PendingAction.SHARE_TO_SNS;
			this.snsShareHelper.shareToQq(title, hint, imageUrl, profileUrl,
					new QqFriendShareListener(this));
		}
	}

	/**
	 * Same as shareToSns but targets Qzone with QzoneShareListener.
	 */
	void shareToSnsAlt() {
		String title = getShareTitle();
		String hint = getShareHint();
		String imageUrl = getShareImageUrl();
		String profileUrl = getProfileUrl();
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (this.snsShareHelper == null) {
				this.snsShareHelper = new QqShareManager(this);
			}
			pendingAction = PendingAction.SHARE_TO_SNS;
			this.snsShareHelper.shareToQzone(title, hint, imageUrl, profileUrl,
					new QzoneShareListener(this));
		}
	}

	/**
	 * The QQ and Qzone shares again, this time with content supplied by the caller.
	 */
	private void shareToQqWithContent(String title, String hint,
			String imageUrl, String profileUrl) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (this.snsShareHelper == null) {
				this.snsShareHelper = new QqShareManager(this);
			}
			pendingAction = PendingAction.SHARE_TO_SNS;
			this.snsShareHelper.shareToQq(title, hint, imageUrl, profileUrl,
					new QqFriendShareListener(this));
		}
	}

	private void shareToQzoneWithContent(String title, String hint,
			String imageUrl, String profileUrl) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (this.snsShareHelper == null) {
				this.snsShareHelper = new QqShareManager(this);
			}
			pendingAction = PendingAction.SHARE_TO_SNS;
			this.snsShareHelper.shareToQzone(title, hint, imageUrl, profileUrl,
					new QzoneShareListener(this));
		}
	}

	/**
	 * Mirrors startWeiboBind for Renren: a login with ConditionalActionListener when no Renren
	 * user id is stored, otherwise a direct bind with source renren.
	 */
	void bindRenren() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showNoNetworkToast(this);
		} else {
			if (!isRenrenBound()) {
				ensureSnsHelper();
				this.snsAuthHelper.shareListener = new ConditionalActionListener(
						this);
				this.snsAuthHelper.loginRenren();
				pendingAction = PendingAction.BIND_SNS_ACCOUNT;
			} else {
				bindAccount("renren");
			}
		}
	}

	/**
	 * Renren login without the network or bound checks.
	 */
	private void startRenrenBind() {
		ensureSnsHelper();
		this.snsAuthHelper.shareListener = new ConditionalActionListener(this);
		this.snsAuthHelper.loginRenren();
		pendingAction = PendingAction.BIND_SNS_ACCOUNT;
	}

	/**
	 * Bound whenever the session holds a non-null Renren user id.
	 */
	static boolean isRenrenBound() {
		String renren = AuthSession.getRennUserId();
		return renren != null;
	}

	/**
	 * Rebinds the current tab's adapter, which also restarts its load, and reloads the avatar.
	 */
	private void refreshAll() {
		bindAdapterForTab();
		loadAvatar();
	}

	@Override
	public final void onFinish() {
		showLoading();
	}

	@Override
	public final void onMessage(String resultString) {
		hideLoading();
	}

	@Override
	public final void onWarning(String message) {
	}

	@Override
	public final void onComplete() {
		showLoading();
	}

	@Override
	public final void onFailure(int totalItemCount, String errorDescription) {
		hideLoading();
		pullToRefreshList.onRefreshComplete();
		if ((totalItemCount == 0)
				&& !(((dealAdapter != null) && (dealAdapter.getCount() > 0))
						|| ((recommendAdapter != null) && (recommendAdapter
								.getCount() > 0)) || ((postAdapter != null) && (postAdapter
						.getCount() > 0)))) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same visibility rule for the failure panel as onFailure, without touching the spinner or
	 * refresh indicator.
	 */
	private void updateEmptyView(int totalItemCount) {
		if ((totalItemCount == 0)
				&& !(((dealAdapter != null) && (dealAdapter.getCount() > 0))
						|| ((recommendAdapter != null) && (recommendAdapter
								.getCount() > 0)) || ((postAdapter != null) && (postAdapter
						.getCount() > 0)))) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void hideLoading2() {

	}

	@Override
	public final void showEmptyState() {

	}

	@Override
	public final void showError(int errorCode, String message) {
		pullToRefreshList.onRefreshComplete();
		hideLoading();
	}

	@Override
	public final void onRecordStart() {
		pullToRefreshList.onRefreshComplete();
	}

}
