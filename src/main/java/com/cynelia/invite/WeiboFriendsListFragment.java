/*
 * Shows the user's Weibo friends in a checkable list that can be filtered, and reports selection
 * and loading to a hosting InviteFriendsActivity. onCreateView builds the list with two header
 * rows, one of them holding a second search box, and starts a load if no friends are held yet;
 * results arrive in onSuccess, which appends them to friends and refreshes the adapter. Both
 * search boxes feed one filter, and FriendsScrollListener moves the query between them as the
 * headers scroll away, using the suppress flags so that the move does not refilter. Checked state
 * lives on the WeiboUser objects, where getSelectedNames reads it back.
 */
package com.cynelia.invite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.weibo.sdk.android.b_2;
import com.cynelia.R;
import com.cynelia.activity.XJYFragmentActivity;
import com.cynelia.data.FriendListCallback;
import com.cynelia.data.FriendListResult;
import com.cynelia.data.WeiboFriendCallback;
import com.cynelia.data.WeiboFriendManager;
import com.cynelia.data.WeiboUser;
import com.cynelia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WeiboFriendsListFragment extends BaseInviteWeiboFriendsFragment 
	implements AdapterView.OnItemClickListener, FriendListCallback { 

	/**
	 * Kept across view recreation, since onDestroyView does not clear it, so a second onCreateView
	 * reuses the same adapter and data.
	 */
	protected WeiboFriendsAdapter friendsAdapter;
	//我的好友列表
	protected List<WeiboUser> friends = new ArrayList<WeiboUser>();
	//每次从开放平台请求的数量
	private final int pageSize = 200;
	/**
	 * Counts rows checked through onItemClick and decides whether the activity shows or hides its
	 * invite request.
	 */
	private int selectedCount = 0;
	/**
	 * Set in onDestroy, this blocks keyboard hiding and adapter refreshes once the fragment is
	 * gone.
	 */
	protected boolean destroyed = false;
	protected boolean loadingMore = false;
	
	/**
	 * Saved in onCreateView for addSearchHeaders and the adapter's row inflation, and cleared in
	 * onDestroyView.
	 */
	LayoutInflater inflater;
	/**
	 * 上面的输入框
	 */
	EditText searchBox;
	/**
	 * 下面的输入框 
	 */
	EditText headerSearchBox;
	/**
	 * Hidden at creation; FriendsScrollListener shows it once the list scrolls past its first
	 * item.
	 */
	View bottomBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
	}
	
	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Must be stored before addSearchHeaders and the adapter use it below.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_weibo_friends, null);
		bottomBar = view.findViewById(R.id.bottom_bar);
		// Starts hidden to match a list scrolled to the top.
		bottomBar.setVisibility(View.GONE);
		searchBox = (EditText) view.findViewById(R.id.search_box);
		concernKeyEvent(searchBox);
		ListView listView = (ListView)view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		// Headers go in before setAdapter below, an order that older ListView versions require.
		addSearchHeaders(listView);
		bindScrollListener(listView);
		if ( friendsAdapter == null)
		{
			friendsAdapter = new WeiboFriendsAdapter(this);
		}
		listView.setAdapter(friendsAdapter);
		//载入更多微博数据
		if ( friends.size() <= 0)
		{
			// Loads only when no friends are held, so recreating the view after a load does not
			// fetch again.
			loadFriendsPage(0);
		}
		return view;
	}
	/**
	 * 输入时过滤列表里数据
	 */
	private void concernKeyEvent(EditText searchBox) {
		searchBox.addTextChangedListener(new TopSearchWatcher(this));
	}
	
	/**
	 * The framework needs a public no-argument constructor to re-create the fragment.
	 */
	public WeiboFriendsListFragment()
	{
	}
	
	private void bindScrollListener(ListView listView) {
		listView.setOnScrollListener(new FriendsScrollListener(this));
	}

	/**
	 * Moves non-blank text from searchBox into headerSearchBox and clears searchBox. Both flags
	 * are set first because each setText fires its box's watcher once; without them the copied
	 * "ann" and the emptied box would each refilter the list. Whitespace-only text is left where
	 * it is.
	 */
	void transferQueryFromTop() {
		String query = searchBox.getText().toString();
		if ( query != null && query.trim().length() > 0)
		{
			suppressTopFilter = true;
			suppressHeaderFilter = true;
			headerSearchBox.setText(query);
			searchBox.setText(null);
			hideKeyboard(searchBox);
		}
		
	}
	/**
	 * Mirror of transferQueryFromTop: copies non-blank header text up into searchBox, clears the
	 * header box and suppresses both refilters.
	 */
	final void transferQueryFromBottom(){
		String query = headerSearchBox.getText().toString();
		if ( query != null && query.trim().length() > 0)
		{
			suppressTopFilter = true;
			suppressHeaderFilter = true;
			searchBox.setText(query);
			headerSearchBox.setText(null);
			hideKeyboard(headerSearchBox);
		}
	}
	
	final void hideKeyboard(View v)
	{
		// Skipped after onDestroy, when the fragment may no longer have an activity to ask for the
		// input service.
		if ( destroyed)
			return;
		InputMethodManager imm = (InputMethodManager) this.getActivity().
        getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null)
        {
        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
	}
	/**
	 * 添加底部搜索栏:初始化过程
	 */
	private void addSearchHeaders(ListView listView) {
		View header = inflater.inflate(R.layout.plat_invite_header, null);
		bindClickListeners(header);
		View header2 = inflater.inflate(R.layout.weibo_friends_search_header, null);
		headerSearchBox = (EditText) header2.findViewById(R.id.search_box);
		attachHeaderWatcher(headerSearchBox);
		// The order fixes the positions: plat_invite_header is row 0 and the search header row 1,
		// so ListView positions in onItemClick are offset by two.
		listView.addHeaderView(header);
		listView.addHeaderView(header2);
		
	}
	//绑定搜索框
	private void attachHeaderWatcher( final EditText silverSearchBox)
	{
		silverSearchBox.addTextChangedListener(new HeaderSearchWatcher(this));
	}
	
	/**
	 * One-shot flags: while true, the matching watcher ignores its next text change and resets the
	 * flag.
	 */
	boolean suppressTopFilter = false;
	boolean suppressHeaderFilter = false;
	
	/**
	 * Hook called after each non-empty batch is appended and before the adapter is notified; empty
	 * here.
	 */
	protected void onFriendsLoaded()
	{
		
	}
	private void attachTopWatcher(EditText silverSearchBox)
	{
		silverSearchBox.addTextChangedListener(new TopSearchWatcher(this));
	}

	@Override
	public void onDestroyView() {
		// Drops the view references while keeping friends and friendsAdapter for the next
		// onCreateView.
		inflater = null;
		bottomBar = null;
		headerSearchBox = null;
		searchBox = null;
		super.onDestroyView();
	}

	/**
	 * Returns the host's isDestroyedFlag() when it is an XJYFragmentActivity, and false for any
	 * other host or none; onSuccess does its work only when this is false.
	 */
	protected final boolean isUserLoggedIn() {
		FragmentActivity activity = this.getActivity();
		if ( activity instanceof XJYFragmentActivity)
		{	
			XJYFragmentActivity fa = (XJYFragmentActivity)activity;
			return fa.isDestroyedFlag();
		}
		return false;
	}

	private void loadFriendsPage(int lastCursor) {
		// pickup relays the request's outcome; its listener becomes this fragment only when all
		// three session values are present.
		WeiboFriendManager pickup = new WeiboFriendManager();
		String appKey = com.cynelia.data.AuthSession.getWeiboAppKey();
		String accToken = com.cynelia.data.AuthSession.getWeiboAccessToken();
		String uid = com.cynelia.data.AuthSession.getWeiboAppSecret();
		// Needs a non-null key and token and a non-blank uid; a non-numeric uid makes
		// Long.parseLong below throw NumberFormatException, which is not caught here.
		if (appKey != null && accToken != null && uid != null
				&& uid.trim().length() > 0) {
			pickup.listener = this;
			b_2 authInfo = new b_2(appKey,
					accToken);
			com.weibo.sdk.android.api.f friendsDatasource = new com.weibo.sdk.android.api.f(
					authInfo);
			friendsDatasource.a(Long.parseLong(uid),
					200, 1,new WeiboFriendCallback(pickup));
			// listener was set to this above, so unless the request has cleared it, onFailure runs
			// now and tells the activity loading has started; onSuccess later stops it.
			if ( pickup.listener != null) {
				pickup.listener.onFailure();
			}
		} else {
			if ( this != null) {
				// Missing session values are reported through onSuccess with success false, which
				// shows errorMessage as a toast.
				FriendListResult result = new FriendListResult();
				result.success = false;
				result.errorMessage = "无法获取朋友列表," + "请退出并重新启动示例应用";
				this.onSuccess(result);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView arg0, View view, int arg2, long arg3) {
		// Uses the position the adapter stored on the row, not arg2, which counts the two header
		// rows; header views carry no such tag, so header clicks do nothing.
		Object cto = view.getTag( R.id.click_target);
		if ( cto != null)
		{	
			int pos = (Integer)cto;
			// Rows for friends already invited cannot be toggled.
			if ( friendsAdapter.isInvited(pos))
			{
				return;
			}
			// The icon is updated directly so the row changes without a full adapter refresh.
			WeiboFriendViewHolder holder = (WeiboFriendViewHolder) view.getTag();
			boolean checked = !friendsAdapter.isChecked(pos);
			holder.checkIcon.setSelected(checked);
			friendsAdapter.setChecked(pos, checked);
			// Checking two rows and then unchecking one leaves selectedCount at 1, so the invite
			// request stays shown; reaching 0 hides it.
			if ( checked)
			{
				this.selectedCount++;
			}
			else
			{
				this.selectedCount--;
			}
			if ( this.selectedCount > 0)
			{
				FragmentActivity activity = this.getActivity();
				if ( activity instanceof InviteFriendsActivity)
				{
					InviteFriendsActivity ifa = (InviteFriendsActivity)activity;
					ifa.onShowInviteRequest();
				}
			}
			else
			{
				FragmentActivity activity = this.getActivity();
				if ( activity instanceof InviteFriendsActivity)
				{
					InviteFriendsActivity ifa = (InviteFriendsActivity)activity;
					ifa.onHideInviteRequest();
				}
			}
		}
	}

	private void notifyNoneSelected() {
		FragmentActivity activity = this.getActivity();
		if ( activity instanceof InviteFriendsActivity)
		{
			InviteFriendsActivity ifa = (InviteFriendsActivity)activity;
			ifa.onHideInviteRequest();
		}
	}

	private void notifySomeSelected() {
		FragmentActivity activity = this.getActivity();
		if ( activity instanceof InviteFriendsActivity)
		{
			InviteFriendsActivity ifa = (InviteFriendsActivity)activity;
			ifa.onShowInviteRequest();
		}
	}
	private void notifyLoadStarted() {
		FragmentActivity activity = this.getActivity();
		if ( activity instanceof InviteFriendsActivity)
		{
			InviteFriendsActivity ifa = (InviteFriendsActivity)activity;
			ifa.onLoadingStart();
		}
	}
	private void notifyLoadFinished() {
		FragmentActivity activity = this.getActivity();
		if ( activity instanceof InviteFriendsActivity)
		{
			InviteFriendsActivity ifa = (InviteFriendsActivity)activity;
			ifa.onLoadingStop();
		}
	}
	/**
	 * Scans the full friends list, not the filtered one, so friends checked before a search
	 * narrowed the list are still returned, in list order.
	 */
	public final String[] getSelectedNames()
	{
		ArrayList<WeiboUser> checkedFriends = new ArrayList<WeiboUser>();
		for ( int i = 0; i < friends.size(); i++)
		{
			WeiboUser one = friends.get(i);
			if ( one.checked)
			{
				checkedFriends.add( one);
			}
		}
		String[] names = new String[checkedFriends.size()];
		for ( int i = 0; i < checkedFriends.size(); i++)
		{
			names[i] = checkedFriends.get(i).screenName;
		}
		return names;
	}
	/**
	 * 是否有好友被选中
	 */
	public final boolean hasSelectedFriends()
	{
		// Returns true at the first checked friend, and false for an empty list.
		if(null!=friends){
			for ( WeiboUser ref : friends)
			{
				if ( ref.checked)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}
	/**
	 * 朋友列表载入结果的消息
	 */
	@Override
	public final void onSuccess(FriendListResult result)
	{
		// Does nothing while isUserLoggedIn() is true. Loading is stopped only while not
		// destroyed; a successful non-empty batch is appended, an empty one warns only when no
		// friends are held yet, and a failure shows the result's errorMessage.
		if ( isUserLoggedIn() == false)
		{
			if ( this.destroyed == false)
			{
				FragmentActivity fa = this.getActivity();
				if(fa instanceof InviteFriendsActivity)
				((InviteFriendsActivity)fa).onLoadingStop();
			}
			if(result.success){
				if ( result.items != null && result.items.size() > 0 )
				{
					// Appends rather than replaces, so friends accumulate across results.
					friends.addAll(result.items);
					onFriendsLoaded();
					if ( destroyed == false)
					{
						// After onDestroy friends still grows, but the adapter is not refreshed.
						friendsAdapter.notifyDataSetChanged();
					}
				}
				else if ( friends.size() == 0)
				{
					//然后提示下用户
					CommonUtils.showShortToast(this.getActivity(),"没有读取到您的微博好友~");
				} 
			}else{
				// For the fallback result built in loadFriendsPage, this shows its prepared
				// message.
				CommonUtils.showShortToast(this.getActivity(),result.errorMessage);
			}
		}
		

	}

	/**
	 * 开始载入朋友的消息
	 */
	@Override
	public final void onFailure() {
		//广播消息给父窗口
		FragmentActivity fa = this.getActivity();
		// Tells the activity loading has started; loadFriendsPage calls this right after sending
		// the request, and onSuccess pairs it with onLoadingStop.
		if ( fa instanceof InviteFriendsActivity)
		{
			InviteFriendsActivity ifa = (InviteFriendsActivity)fa;
			ifa.onLoadingStart();
		}
	}
	
	/**
	 * Same append-or-warn logic as the success branch of onSuccess, without the isUserLoggedIn
	 * check or the loading stop.
	 */
	private void handleFriendsResult( FriendListResult result) {
		if ( result.items != null && result.items.size() > 0 )
		{
			friends.addAll(result.items);
			onFriendsLoaded();
			if ( destroyed == false)
			{
				friendsAdapter.notifyDataSetChanged();
			}
		}
		else if ( friends.size() == 0)
		{
			//然后提示下用户
			CommonUtils.showShortToast(this.getActivity(), "没有读取到您的微博好友~");
		} 
	}
	
}
