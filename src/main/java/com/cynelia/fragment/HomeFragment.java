/*
 * Runs a home screen list: it fetches a promotion list over the network, gives its morePromotions
 * to a list adapter, and keeps a banner header with a page indicator above the list. Base-class
 * hooks build the content view (retry button, notice bar), a spacer header, the banner header and
 * a footer, and each shown view is matched to remembered visibility flags. loadHomeData runs on
 * pull-to-refresh and when the banner header is built without usable data; it sends nothing while
 * the loading flag is set. A broadcast receiver listens for login, logout, bind and location
 * actions from onCreate to onDestroy. Promotion clicks go either to the registered
 * HomePushListener or to an Activity built from the item's push data.
 */
package com.cynelia.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.BannerAdapter;
import com.cynelia.adapter.HomeListAdapter;
import com.cynelia.adapter.ShareActionListener;
import com.cynelia.activity.SearchActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.mode.PromotionItem;
import com.cynelia.data.mode.PromotionListRequest;
import com.cynelia.data.mode.PromotionListResponse;
import com.cynelia.push.PushData;
import com.cynelia.util.CommonUtils;
import com.cynelia.widget.HomeLockTouchFrameLayout;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class HomeFragment extends XJYListFragment {
	ViewFlow bannerFlow;
	View headerView;

	private View bannerView;

	private CircleFlowIndicator bannerIndicator;
	private View noticeView;
	private TextView noticeLabel;
	private String noticeText;
	/**
	 * Registered against the host Activity in onCreate; onDestroy unregisters it only when it is
	 * non-null.
	 */
	private BroadcastReceiver loginReceiver;


	HomeLockTouchFrameLayout lockLayout;
	private HomePushListener listener;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver2();
	}

	@Override
	public void onDestroy() {
		// The receiver was registered on the same Activity in registerReceiver2, so this call
		// pairs with that registration.
		if(loginReceiver != null) getActivity().unregisterReceiver(loginReceiver);
		super.onDestroy();
	}
	
	private void registerReceiver2(){
		loginReceiver = new HomeFragmentLoginReceiver(this);
		// A single receiver instance covers four actions: the filter is built with the bind
		// action, and the other three are added to it.
		IntentFilter filter = new IntentFilter("com.cynelia.ACTION_BIND_SUCCEED");
		filter.addAction("com.cynelia.ACTION_LOGIN");
		filter.addAction("com.cynelia.ACTION_LOGOUT");
		filter.addAction("com.cynelia.get_location");
		getActivity().registerReceiver(loginReceiver, filter);
	}
	
	
		
	/**
	 * Set to true the moment a PromotionListRequest is sent; loadHomeData sends no further request
	 * while it remains true.
	 */
	boolean loading = false;
	/**
	 * Checked in onResume, which calls startRefresh and then clears the flag, so one request gives
	 * one refresh.
	 */
	boolean needsRefresh = false;
	/**
	 * These flags outlive the views: onDestroyView drops the banner and indicator, and
	 * addHeaderViews applies the flags again to the newly inflated ones.
	 */
	private boolean bannerShown = false;
	private boolean indicatorShown = false;

	
	PromotionListResponse homeData;
	HomeListAdapter listAdapter;
	BannerAdapter bannerAdapter;
	ShareActionListener regionSource;
	HomeTabListener tabListener;
	
	@Override
	public final BaseListAdapter createAdapter() {
		// The adapter is built only once and reused when the view is recreated, and regionSource
		// is read only at that point. setRegionSource must therefore run before the first
		// createAdapter call for the adapter to receive it.
		if (listAdapter == null) {
			// create it
			listAdapter = new HomeListAdapter(getActivity());
			// setup
			listAdapter.setListener(regionSource);
			listAdapter.setPushHandler(new HomeFragmentPushListener(this));
			listAdapter.setAdProvider(new HomeFragmentLayoutProvider(this));
		}
		return listAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	protected final void refreshHeader() {
		if (listAdapter != null) {
			listAdapter.initHeaderView();
		}
		// With no access key, each refreshHeader call inflates a fresh login header.
		if (!AuthSession.hasAccessKey()){ // 显示登录view
			setupLoginHeader();
		}
	}

	final void setupLoginHeader() {
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
		// The same listener instance handles the three menu views and, when enabled, the login
		// label.
		HomeMenuClickListener clickListener = new HomeMenuClickListener(this, (byte) 0);
		headerView.findViewById(2131099983).setOnClickListener(clickListener);
		headerView.findViewById(2131099984).setOnClickListener(clickListener);
		headerView.findViewById(2131099985).setOnClickListener(clickListener);
		TextView wechatLogin = (TextView) headerView.findViewById(R.id.wechat_login);
		// the WeChat login only works when the WeChat app is installed
		if (CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
			wechatLogin.setOnClickListener(clickListener);
			wechatLogin.setSelected(true);
			wechatLogin.setText("微信登录");
		} else {
			wechatLogin.setSelected(false);
			wechatLogin.setText("未安装");
		}
	}
	
	public final void setRegionSource(ShareActionListener source) {
		this.regionSource = source;
	}
	
	public final void setHomeListener(HomePushListener l) {
		listener = l;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		if (bannerFlow != null) {
			bannerFlow.b();
		}

		if (needsRefresh) {
			startRefresh();
			needsRefresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerFlow != null) {
			bannerFlow.c();
		}
	}

	@Override
	public void onDestroyView() {
		// Each show/hide method null-checks these views, so a call made while no view exists only
		// updates its flag.
		bannerFlow = null;
		bannerView = null;
		bannerIndicator = null;
		
		noticeView = null;
		noticeLabel = null;

		if (listAdapter != null) {
			// The adapter outlives the view, so its header references are cleared here.
			listAdapter.clearHeaderView();
		}
		lockLayout = null;
		headerView = null;
		super.onDestroyView();
	}

	@Override
	protected final void configureListView(ListView listView) {
		listView.setDividerHeight(0);
	}

	@Override
	protected final void addFooter(ListView listView) {
		listView.addFooterView(CommonUtils.createSpacer(getActivity(), 70));
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		View loadingView = inflater.inflate(
				R.layout.home_loading_layout, container, false);
		loadingView.findViewById(R.id.error_retry).setOnClickListener(
				new HomeFragmentRetryClickListener(this));
		
		// The notice bar lives in the loading layout; updateNotice applies any text set before
		// this view existed.
		noticeView = loadingView.findViewById(R.id.notice_view);
		noticeView.setOnClickListener(new MessageCenterClickListener(this));
		noticeLabel = (TextView) noticeView.findViewById(R.id.left_label);
		TextView closeBtn = (TextView)noticeView.findViewById(R.id.right_label);
		if(closeBtn != null){
			// OR-ing in UNDERLINE_TEXT_FLAG adds the underline and keeps the existing paint flags.
			closeBtn.setPaintFlags(closeBtn.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		}
		updateNotice();
		lockLayout = (HomeLockTouchFrameLayout) loadingView
				.findViewById(R.id.main);
		return loadingView;
	}

	public final void setNoticeText(String text) {
		noticeText = text;
		updateNotice();
	}

	/**
	 * The text is kept in noticeText, so setNoticeText can run before the view exists and still
	 * take effect later. A null or empty string hides the bar, and any other string is shown.
	 */
	private void updateNotice(){
		if (noticeView != null) {
			if ((noticeText != null) && noticeText.length() > 0) {
				noticeLabel.setText(noticeText);
				if(noticeView != null) noticeView.setVisibility(View.VISIBLE);
			} else {
				if(noticeView != null) noticeView.setVisibility(View.GONE);
			}
		}
	}
	
	private void showNotice(){
		if(noticeView != null) noticeView.setVisibility(View.VISIBLE);
	}
	private void hideNotice(){
		if(noticeView != null) noticeView.setVisibility(View.GONE);
	}
	
	private void openSearch() {
		SearchActivity.launch(getActivity());
	}	

	@Override
	protected final void addListHeader(LayoutInflater inflater, ListView listView) {
		// A blank spacer header: its height is 15 dp converted to pixels by dpToPx, and its width
		// is 3.
		TextView textView = new TextView(context);
		textView.setHeight(CommonUtils.dpToPx(context, 15));
		textView.setWidth(3);
		listView.addHeaderView(textView);
	}
	
	
	@Override
	protected final void addHeaderViews(LayoutInflater inflater, ListView listView) {
		View view = inflater.inflate(R.layout.home_header_layout, null);
		bannerView = view.findViewById(R.id.banner_view);
		bannerFlow = (ViewFlow) view.findViewById(R.id.banner_flow);
		// Like the list adapter, the banner adapter is created once and kept across view
		// recreations.
		if (bannerAdapter == null) {
			// create it
			bannerAdapter = new BannerAdapter(getActivity());
			// setup
			bannerAdapter.setListener(new HomeDataItemListener(this));
		}
		bannerFlow.setAdapter(bannerAdapter);
		bannerIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.banner_indicator);
		bannerFlow.a(bannerIndicator);
		bannerFlow.a(4500L);
		bannerFlow.setSelection(0);
		listView.addHeaderView(view);
		bannerFlow.a(new TouchInterceptListener(this));
		if (bannerShown) {
			showBanner();
		} else {
			hideBanner();
		}
		if (indicatorShown) {
			showIndicator();
		} else {
			hideIndicator();
		}

		// Loads only when nothing is cached or both lists are empty. For example, with promotions
		// empty and morePromotions holding 3 items, the inner test is true and its negation false,
		// so nothing is loaded.
		if (homeData == null
				|| !(homeData.promotions != null && homeData.promotions.size() > 0
						|| homeData.morePromotions != null && homeData.morePromotions.size() > 0)) {
			loadHomeData();
		}
	}

	/**
	 * Builds the same banner header as addHeaderViews, but skips the data check that can call
	 * loadHomeData.
	 */
	private void setupBanner(LayoutInflater inflater, ListView listView) {
		View view = inflater.inflate(R.layout.home_header_layout, null);
		bannerView = view.findViewById(R.id.banner_view);
		bannerFlow = (ViewFlow) view.findViewById(R.id.banner_flow);
		if (bannerAdapter == null) {
			// create it
			bannerAdapter = new BannerAdapter(getActivity());
			// setup
			bannerAdapter.setListener(new HomeDataItemListener(this));
		}
		bannerFlow.setAdapter(bannerAdapter);
		bannerIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.banner_indicator);
		bannerFlow.a(bannerIndicator);
		bannerFlow.a(4500L);
		bannerFlow.setSelection(0);
		listView.addHeaderView(view);
		bannerFlow.a(new TouchInterceptListener(this));
		if (bannerShown) {
			showBanner();
		} else {
			hideBanner();
		}
		if (indicatorShown) {
			showIndicator();
		} else {
			hideIndicator();
		}
	}

	private void initBannerAdapter() {
		bannerAdapter = new BannerAdapter(getActivity());
		bannerAdapter.setListener(new HomeDataItemListener(this));
	}


	@Override
	protected final void onPullRefresh() {
		// The listener is told that pushes were cleared before the new load starts.
		if (listener != null) {
			listener.onPushCleared();
		}
		loadHomeData();
	}

	void loadHomeData() {
		if (!loading) {
			loading = true;
			HomeWebResponseHandler homeLoadListener = new HomeWebResponseHandler(
					this);
			PromotionListRequest req = new PromotionListRequest();
			req.listener = homeLoadListener;
			req.send();
		}
	}

	void refreshList() {
		if(listAdapter != null) {
			if(homeData != null){
				// Only morePromotions reach the list. With no data, null is passed instead, and
				// the cast picks the List overload of setItems.
				listAdapter.setItems(homeData.morePromotions);
			}else{
				listAdapter.setItems((List<PromotionItem>) null);
			}

		}
	}

	void refreshTopArea() {
		// The banner is shown only when the adapter has at least one item; otherwise it is hidden.
		if (bannerAdapter != null && bannerAdapter.getCount() > 0) {
			showBanner();
		} else {
			hideBanner();
		}
		if (bannerAdapter != null && bannerAdapter.a() > 1) {
			showIndicator();
		} else {
			hideIndicator();
		}
	}
	
    private void refreshBannerView() {
        if (bannerShown) {
        	showBanner();
        } else {
        	hideBanner();
        }
	}
    
	
	final void showBanner() {
		// The flag is updated even with no view, so the next addHeaderViews restores this state.
		if(bannerView != null) bannerView.setVisibility(View.VISIBLE);
		bannerShown = true;
	}

	final void hideBanner() {
		if(bannerView != null) bannerView.setVisibility(View.GONE);
		bannerShown = false;
	}

	private void refreshIndicator() {
		if (indicatorShown) {
			showIndicator();
		} else {
			hideIndicator();
		}
	}

	final void showIndicator() {
		if(bannerIndicator != null) bannerIndicator.setVisibility(View.VISIBLE);
		indicatorShown = true;
	}

	final void hideIndicator() {
		// INVISIBLE rather than GONE keeps the indicator's space in the layout.
		if(bannerIndicator != null) bannerIndicator.setVisibility(View.INVISIBLE);
		indicatorShown = false;
	}

	
	void onHomeDataItemClicked(PromotionItem promo) {
		// Items with no push data are ignored. Main-page types are handed to the listener, or
		// dropped if none is set; other types start the Intent from PushData.getIntent, unless it
		// is null.
		if ((promo != null) && (promo.pushData != null)) {
			PushData pushData = promo.pushData;
			if (PushData.isMainPageType(pushData.type)) {
				dispatchPush(pushData);
			} else {
				Intent i = PushData.getIntent(getActivity(), pushData);
				if (i != null) {
					startActivity(i);
				}
			}
		}
	}

	void dispatchPush(PushData pushData) {
		if (listener != null) {
			listener.onPushReceived(pushData);
		}
	}
	
	
}
