package com.cynelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.cynelia.R;
import com.cynelia.activity.additem.AddBuyingActivity;
import com.cynelia.camera.TakeMultiPictureActivity;
import com.cynelia.common.AppInitializer;
import com.cynelia.common.AvatarLoader;
import com.cynelia.data.UserSession;
import com.cynelia.dialog.ErrorDialogHelper;
import com.cynelia.lifeservice.fragment.RefreshCallback;
import com.cynelia.push.PushData;
import com.cynelia.util.ToastUtil;

/**
 * Base for screens built around a sliding menu. The main area is swapped between Home, MyDeal,
 * Topic and Category modes by replacing fragments in fixed containers. Subclasses supply every
 * fragment through createFragment(int).
 */
public abstract class BaseSlidingActivity extends SlidingFragmentActivity implements MainMenuHost, TabHostActivity {
	
	private static final String LOG_TAG = "BaseSlidingAct";

	int selectedTab = 2;
	private int myDealTab = 5;

	PushData pushData = null;
	private MainPage pageMode = MainPage.Home;
	
	private boolean destroyed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAnalytics();
		setupLayout();
		
		isHomeMenuEnabled();
		isMyDealMenuEnabled();
		initViews();
		updateMenuMode();
		
		Intent intent = getIntent();
		boolean hasPushData = false;
		// When the app is reopened from the recent-apps list, the original intent comes back with
		// its extras. Skipping it then stops an old notification from being routed a second time.
		if(savedInstanceState == null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			PushData pushData = (PushData) intent.getSerializableExtra("xjy_push_data");
			if (pushData != null) {
				this.pushData  = pushData;
				hasPushData = true;
			}
		}
		
		// This must run before reloadContentFragments. On a cold start routePushData only sets
		// pageMode and selectedTab, and the initial load then builds those fragments.
		if (hasPushData) {
			routePushData(true);
		}
		// Load initial fragments.
		reloadContentFragments();
		
		destroyed = false;
	}
	
	@Override
	protected void onDestroy() {
		// The flag is set before super.onDestroy, so isActivityDestroyed() is already true during
		// teardown.
		destroyed = true;
		super.onDestroy();
	}
	
	protected final boolean isActivityDestroyed() {
		return destroyed;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		boolean hasPushData = false;
		PushData pushData = (PushData) intent.getSerializableExtra("xjy_push_data");
		if (pushData != null) {
			this.pushData  = pushData;
			hasPushData = true;
		}
		
		if (hasPushData) {
			routePushData(false);
			// This event is logged only for notifications that arrive while the activity already
			// exists, not on a cold start.
			MobclickAgent.onEvent(this, "xjyfromnotification");
		}
		
		super.onNewIntent(intent);
	}
	
	private boolean extractPushData(Intent intent) {
		boolean hasPushData = false;
		PushData pushData = (PushData) intent.getSerializableExtra("xjy_push_data");
		if (pushData != null) {
			this.pushData  = pushData;
			hasPushData = true;
		}
		return hasPushData;
	}
	
	private boolean consumePushData() {
		boolean hasPushData = false;
		Intent intent = getIntent();
		if((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			PushData pushData = (PushData) intent.getSerializableExtra("xjy_push_data");
			if (pushData != null) {
				this.pushData  = pushData;
				hasPushData = true;
			}
		}
		return hasPushData;
	}
	
	private void routePushData(boolean isFromStart) {
		// A push with a null type is ignored.
		if (pushData != null && pushData.type != null) {
			String type = pushData.type;
			if (type.equals("hotItems")) {
				// On start, only the fields are set, since nothing is shown yet. From onNewIntent,
				// content already exists, so a real tab switch is done.
				if (isFromStart) {
					pageMode = MainPage.Home;
					selectedTab = 2;
				} else {
					switchHomeTab(2);
				}
			} else if (type.equals("nearbyItems")) {
				if (isFromStart) {
					pageMode = MainPage.Home;
					selectedTab = 3;
				} else {
					switchToNearbyTab();
				}
			} else if (type.equals("friendItems")) {
				if (isLoggedIn()) {
					if (isFromStart) {
						pageMode = MainPage.Home;
						selectedTab = 1;
					} else {
						switchHomeTab(1);
					}
				} else {
					// A user who is not logged in stays on the default tab (2) and only sees this
					// toast.
					ToastUtil.show(this, "登录查看来自朋友的分享~");
				}
			} else if (type.equals("category")) {
				final Bundle args = new Bundle();
				args.putBoolean("forSale", true);
				args.putString("category", pushData.data);
				// The 1000 ms delay lets the content replace the fragments committed by
				// reloadContentFragments on start, instead of being overwritten by them.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!destroyed) {
							showCategoryContent(args);
						}
					}
				}, 1000);
			} else if (type.equals("special")) {
				MobclickAgent.onEvent(this, "xjy_topic_push");
				final Bundle args = new Bundle();
				args.putString("topic", pushData.data);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!destroyed) {
							showTopicContent(args);
						}
					}
				}, 1000);
			} else {
				// Other types
				final Intent intent = PushData.getIntent(BaseSlidingActivity.this, pushData);
				if (intent != null) {
					new Handler().postDelayed(
							new Runnable() {
								public void run() {
									BaseSlidingActivity.this.startActivity(intent);
								}
							}, 500);
				} else {
					new Handler().postDelayed(
							new Runnable() {
								public void run() {
									BaseSlidingActivity.this.switchToHomeTab();
								}
							}, 500);
				}
			}
		}
	}
	
	private void logEvent(String eventId) {
		ErrorDialogHelper.showError(eventId, this);
	}
	
	private void initAnalytics() {
		{
			AvatarLoader.init(getApplicationContext());
			AppInitializer.init(getApplicationContext());
		}
	}
	
	private void setupLayout() {
		{
			SlidingMenu sm = a();
			sm.d(2);
			sm.c(R.dimen.left_menu_behind_offset);
			sm.b(2);
			a(R.layout.menu_main_frame);
			setContentView(R.layout.main_activity);
			sm.a(R.layout.main_top_menu_frame);
			
			Fragment leftMenu = createFragment(8);
			getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_fragment_container, leftMenu).commitAllowingStateLoss();
			
			Fragment topMenu = createFragment(9);
			getSupportFragmentManager().beginTransaction().replace(R.id.main_top_menu_fragment_container, topMenu).commitAllowingStateLoss();
		}
	}
	
	protected abstract boolean isHomeMenuEnabled();
	protected abstract boolean isMyDealMenuEnabled();
	
	protected abstract void initViews();
	
	protected final void disableSlidingMenu() {
		// Calling this after onDestroy does nothing.
		if(!destroyed) {
			a().setEnabled(false);
		}
	}
	
	protected final void postDelayedRecheck() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
			}
		}, 100);
	}
	
	protected final boolean isHomeMode() {
		return pageMode == MainPage.Home;
	}
	
	private void resetToHome() {
		pageMode = MainPage.Home;
	}
	
	protected final void onHomeSelected() {
		// Going home resets the MyDeal side to its first tab (5).
		myDealTab = 5;
		updateMenuMode();
		if(isHomeMode()) {
			if(selectedTab != 2) {
				selectedTab = 2;
				onTabChanged(selectedTab);
				refreshCurrentTab();
			}
		} else {
			this.switchHomeTab(2);
		}
	}
	
	/**
	 * selectedTab changes even outside Home mode. A later onHomeTabRequested then opens the
	 * friends tab (1).
	 */
	protected final void onFriendsSelected() {
		updateMenuMode();
		selectedTab = 1;
		if(isHomeMode()) {
			refreshCurrentTab();
			onTabChanged(selectedTab);
		}
	}
	
	private void updateMenuMode() {
		if(isLoggedIn()) {
			setMenuModeMargin();
		} else {
			setMenuModeFull();
		}
	}
	
	private void loadPrimaryFragment() {
		Fragment leftMenu = createFragment(8);
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_fragment_container, leftMenu).commitAllowingStateLoss();	
	}
	
	private void loadSecondaryFragment() {
		Fragment topMenu = createFragment(9);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_top_menu_fragment_container, topMenu).commitAllowingStateLoss();
	}
	
	private void reloadContentFragments() {
		FragmentManager fm= getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// At this point pageMode is always Home, because routePushData only ever sets Home on
		// start. The null branch is not reached here.
		Fragment top = (pageMode == MainPage.Home) ? this.createFragment(this.selectedTab): 
			(pageMode == MainPage.MyDeal ? createFragment(myDealTab) : null);
		ft.replace(R.id.main_top_fragment_container, top);
		Fragment left = (pageMode == MainPage.Home) ? this.createFragment(6) : 
			(pageMode == MainPage.MyDeal ? createFragment(7) : null);
		ft.replace(R.id.main_menu_fragment_container, left);
		Fragment bottom = this.createFragment(10);
		ft.replace(R.id.bottom_menu_frame, bottom);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private Fragment getCurrentLeftFragment() {
		return (pageMode == MainPage.Home) ? this.createFragment(6) : 
			(pageMode == MainPage.MyDeal ? createFragment(7) : null);
	}
	
	private Fragment getHomeFragment() {
		return this.createFragment(6);
	}
	
	private Fragment getCurrentFragment() {
		return pageMode == MainPage.Home ? this.createFragment(selectedTab): 
			(pageMode == MainPage.MyDeal ? createFragment(myDealTab) : null);
	}
	
	private Fragment getBottomFragment() {
		return this.createFragment(10);
	}
	
	private Fragment findBottomFragment() {
		return this.getSupportFragmentManager().findFragmentById(R.id.bottom_menu_frame);
	}
	
	/**
	 * Both a user and a token are needed. Either one alone counts as logged out.
	 */
	protected static boolean isLoggedIn() {
		return UserSession.getUser() != null && UserSession.getToken() != null;
	}
	
	private void setMenuModeFull() {
		SlidingMenu sm = a();
		sm.d(2);
	}
	
	private void setMenuModeMargin() {
		SlidingMenu sm = a();
		sm.d(1);
	}
	
	@Override
	public final void refreshTopFragment() {
		Fragment top = getSupportFragmentManager().findFragmentById(R.id.main_top_fragment_container);
		if (top instanceof RefreshCallback) {
			((RefreshCallback) top).refresh();
		}
	}
	
	private Fragment getTopFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.main_top_fragment_container);
	}
	
	@Override
	public final void onTabSelected(int tabId) {
		// A tab already shown in the current mode is not reloaded. In any mode other than Home,
		// including Topic and Category, the id is stored as myDealTab.
		if ((pageMode != MainPage.Home || selectedTab != tabId)
				&& (pageMode != MainPage.MyDeal || myDealTab != tabId)) {
			if (pageMode == MainPage.Home) {
				selectedTab = tabId;	
			} else {
				myDealTab = tabId;
			}
			refreshCurrentTab();
		}
	}
	
	private void refreshCurrentTab() {
		// Every mode other than Home shows myDealTab.
		Fragment current = (pageMode == MainPage.Home) ? this.createFragment(selectedTab) : this.createFragment(myDealTab);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_top_fragment_container, current).commitAllowingStateLoss();
	}
	
	protected void onHomePageShown() {
	}
	
	@Override
	public final void onHomeTabRequested() {
		if(pageMode != MainPage.Home) {
			FragmentManager fm= getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment top = this.createFragment(selectedTab);
			ft.replace(R.id.main_top_fragment_container, top);
			Fragment left =this.createFragment(6);
			ft.replace(R.id.main_menu_fragment_container, left);
			Fragment bottom = this.createFragment(10);
			Fragment currentBottom = findBottomFragment();
			// The bottom fragment is replaced only when createFragment returns a different
			// instance from the one already in the frame.
			if(bottom != currentBottom)
				ft.replace(R.id.bottom_menu_frame, bottom);
			ft.commitAllowingStateLoss();
			pageMode = MainPage.Home;		
		}
		c();
		onHomePageShown();
	}
	
	public final void switchToHomeTab() {
		switchHomeTab(2);
	} 
	
	private void switchHomeTab(int tab) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (pageMode != MainPage.Home) {
			ft.replace(R.id.main_menu_fragment_container,  this.createFragment(6));
			ft.replace(R.id.main_top_fragment_container, this.createFragment(tab));
			pageMode = MainPage.Home;
		} else {
			// Selecting the current tab returns before commit. The transaction is dropped and
			// onTabChanged is not fired.
			if (selectedTab == tab) {
				return;
			}
			ft.replace(R.id.main_top_fragment_container, this.createFragment(tab));
		}
		ft.commitAllowingStateLoss();
		// onTabChanged runs before selectedTab is updated, so the callback still sees the previous
		// tab through getSelectedTab().
		onTabChanged(tab);
		selectedTab = tab;
		c();
	}
	
	protected final void switchToNearbyTab() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (pageMode != MainPage.Home) {
			ft.replace(R.id.main_menu_fragment_container,  this.createFragment(6));
			ft.replace(R.id.main_top_fragment_container, this.createFragment(3));
			pageMode = MainPage.Home;
		} else {
			if (selectedTab == 3) {
				return;
			}
			ft.replace(R.id.main_top_fragment_container, this.createFragment(3));
		}
		ft.commitAllowingStateLoss();
		onTabChanged(3);
		selectedTab = 3;
		c();
	}
	
	protected final int getSelectedTab() {
		return selectedTab;
	}
	
	protected final void showTopicContent(Bundle args) {
		showContent(args, 14);
	}
	
	protected final void showCategoryContent(Bundle args) {
		showContent(args, 16);
	}
	
	private void showContent(Bundle args, int contentId) {
		FragmentManager fm= getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment top = this.createFragment(contentId);
		if(args != null) {
			top.setArguments(args);
		}
		ft.replace(R.id.main_top_fragment_container, top);
		Fragment left = this.createFragment(13);
		if(args != null) {
			left.setArguments(args);
		}
		ft.replace(R.id.main_menu_fragment_container, left);
		Fragment bottom = this.createFragment(10);
		Fragment currentBottom = findBottomFragment();
		if(bottom != currentBottom)
			ft.replace(R.id.bottom_menu_frame, bottom);
		ft.commitAllowingStateLoss();
		// Logged-out users get menu mode 2 here, and logged-in users keep their current mode. This
		// matches updateMenuMode.
		if(!isLoggedIn()) {
			setMenuModeFull();
		}
		c();
		// pageMode is set only after the commit. Id 14 means Topic, and any other id means
		// Category.
		if(contentId == 14) {
			pageMode = MainPage.Topic;
		} else {
			pageMode = MainPage.Category;
		}
	}
	
	protected abstract void onTabChanged(int newTab);
	protected abstract void onMyDealTabChanged(int newTab);
	/**
	 * Ids used here: 1, 2, 3 for home tabs, 5 for MyDeal, 6 and 7 for the left panels, 8 and 9 for
	 * the menus, 10 for the bottom bar, 13 for the content panel, 14 for topic and 16 for
	 * category.
	 */
	protected abstract Fragment createFragment(int id);
	
	protected final void switchToMyDeal() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (pageMode != MainPage.MyDeal) {
			ft.replace(R.id.main_top_fragment_container, this.createFragment(5));
			ft.replace(R.id.main_menu_fragment_container,  this.createFragment(7));
			pageMode = MainPage.MyDeal;
		} else {
			if (myDealTab == 5) {
				return;
			}
			ft.replace(R.id.main_top_fragment_container, this.createFragment(5));
		}
		ft.commitAllowingStateLoss();
		onMyDealTabChanged(5);
		myDealTab = 5;
		c();
	}
	
	private void showMyDealTab(int tab) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (pageMode != MainPage.MyDeal) {
			ft.replace(R.id.main_top_fragment_container, this.createFragment(5));
			ft.replace(R.id.main_menu_fragment_container,  this.createFragment(7));
			pageMode = MainPage.MyDeal;
		} else {
			if (myDealTab == 5) {
				return;
			}
			ft.replace(R.id.main_top_fragment_container, this.createFragment(5));
		}
		ft.commitAllowingStateLoss();
		onMyDealTabChanged(5);
		myDealTab = 5;
		c();
	}
	
	@Override
	public final void onMyDealRequested() {
		if(pageMode != MainPage.MyDeal) {
			FragmentManager fm= getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment top = this.createFragment(myDealTab);
			ft.replace(R.id.main_top_fragment_container, top);
			Fragment left =this.createFragment(7);
			ft.replace(R.id.main_menu_fragment_container, left);
			ft.commitAllowingStateLoss();
			pageMode = MainPage.MyDeal;
		}
		c();
	}
	
	protected final void openTakePhoto() {
		startActivity(new Intent(this, TakeMultiPictureActivity.class));
	}
	
	protected final void openAddBuying() {
		startActivity(new Intent(this, AddBuyingActivity.class));
	}
	
	@Override
	public final void openMyFriends() {
		startActivity(new Intent(this, MyFriendsActivity.class));
	}
	
	@Override
	public final void openSettings() {
		startActivity(new Intent(this, SettingsActivity.class));
	}
	
	@Override
	public final void openHelp() {
		startActivity(new Intent(this, HelpActivity.class));
	}
	
	@Override
	public final void openMsgCenter() {
		startActivity(new Intent(this, MsgCenterActivity.class));
	}
}
