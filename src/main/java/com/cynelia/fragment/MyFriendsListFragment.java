/*
 * Friends list backed by a ChatUserListAdapter that is created once and filtered by text typed
 * into a search box. A tip is shown when the unfiltered list has more than 10 entries. A footer
 * panel offers up to three account-binding buttons, filled from null checks on AuthSession values.
 * That panel is refreshed when the footer is built and after a load failure or error. A tapped
 * button's Integer tag is read by onBindTagClick and sent to the ListItemActions listener given
 * through setListener.
 */
package com.cynelia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.adapter.BaseListAdapter;
import com.cynelia.adapter.ChatUserListAdapter;
import com.cynelia.data.AuthSession;
import com.cynelia.invite.CheckUserInviteFriendsActivity;
import com.cynelia.util.CommonUtils;

public class MyFriendsListFragment extends XJYListFragment
implements View.OnClickListener {
	/**
	 * Bind kinds are stored as button tags and dispatched by onBindTagClick. NO_SELECTION marks a
	 * slot that has not been filled.
	 */
	private static final int NO_SELECTION = -1;
	private static final int BIND_WEIBO = 0;
	private static final int BIND_QQ = 1;
	private static final int BIND_PHONE = 2;
	private static final int BIND_RENREN = 3;
	
	private View bindContainer;
	/**
	 * Receives bind actions. While it is null, bind buttons do nothing.
	 */
	ListItemActions listener;
	private TextView phoneBindText;
	EditText searchInput;
	private TextView qqBindText;
	private TextView weiboBindText;
	private View tipView;
	ChatUserListAdapter adapter;
	View clearButton;

	public MyFriendsListFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh instance has no adapter yet, so this only clears selections in an adapter that
		// is already present.
		if (adapter != null) {
			adapter.clearItemSelections();
		}
	}
	@Override
	protected final void addFooterViews(LayoutInflater inflater, final ListView list) {
		View footer = inflater.inflate(R.layout.xjy_chat_phone_bind_footer, null);
		bindContainer = footer.findViewById(R.id.xjy_chat_phone_bind_container);
		
		// All three panel buttons share one listener, which sends their clicks to onBindTagClick.
		MyFriendsListClickListener listener = new MyFriendsListClickListener(this);
		weiboBindText = (TextView)bindContainer.findViewById(R.id.xjy_chat_phone_bind_weibo);
		weiboBindText.setOnClickListener(listener);
		qqBindText = (TextView)bindContainer.findViewById(R.id.xjy_chat_phone_bind_qq);
		qqBindText.setOnClickListener(listener);
		phoneBindText = (TextView)bindContainer.findViewById(R.id.xjy_chat_phone_bind_phone);
		phoneBindText.setOnClickListener(listener);
			
		list.addFooterView(footer);
		
		// Run as soon as the panel's views exist, so the panel matches the current bind state from
		// the start.
		refreshBindPanel();
		
		// Adds a 20dp blank footer below the bind panel.
		TextView actionBarSpace = new TextView(getActivity());
		actionBarSpace.setHeight(CommonUtils.dpToPx(getActivity(), 20));
		list.addFooterView(actionBarSpace);
	}
	@Override
	public final BaseListAdapter createAdapter() {
		// The guard keeps a single adapter and search listener across repeated calls.
		if (adapter == null) {
		    adapter = new ChatUserListAdapter(getActivity());
		    adapter.setListener(new MyFriendsListSearchListener(this));
		}
		return adapter;
	}
	@Override
	protected final View createContentView(LayoutInflater inflater,
            ViewGroup container) {
		View result = inflater.inflate(R.layout.xjy_chat_user_list_layout, container, false);

		View invite = result.findViewById(R.id.xjy_chat_invite_app);
		invite.setOnClickListener(this);
		
		tipView = result.findViewById(R.id.xjy_chat_select_tip);
		tipView.setVisibility(View.GONE);
		
		searchInput = (EditText)result.findViewById(R.id.xjy_chat_search_user);
		addSearchWatcher(searchInput);
		
		clearButton = result.findViewById(R.id.xjy_chat_search_clear_button);
		clearButton.setOnClickListener(this);

        // Before the adapter exists this does nothing, so the tip stays hidden.
        updateTipVisibility();

		return result;
    }
	@Override
	protected final void configureListView(ListView list) {
	    list.setFooterDividersEnabled(false);
    }
	@Override
	protected final void addFooter(ListView list) {
        list.addFooterView(CommonUtils.createSpacer(getActivity(), 60));
    }
	@Override
	protected final void addHeaderViews(LayoutInflater inflater, ListView list) {
		
    }
	@Override
	protected final void addOtherViews(LayoutInflater inflater, ListView list) {
    }
	@Override
	protected final void updateEmptyState(int bindMobile) {
    }
	private void addSearchWatcher(EditText input) {
	    input.addTextChangedListener(new MyFriendsListTextWatcher(this));
    }
	void searchFriends() {
		String keyword = searchInput.getText().toString();
		if (keyword != null) {
			// Surrounding spaces are trimmed before filtering, so "  Li " filters on "Li".
			keyword = keyword.trim();
			adapter.applyFilter(keyword);
		}
    }
	void setTipVisible(boolean visible) {
		// The null check makes this harmless after onDestroyView.
		if (tipView != null) {
			if (visible) {
				tipView.setVisibility(View.VISIBLE);
			} else {
				tipView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onDestroyView() {
	    tipView = null;
	    searchInput = null;
	    clearButton = null;
	    bindContainer = null;
	    weiboBindText = null;
	    qqBindText = null;
	    phoneBindText = null;
	    
	    super.onDestroyView();
    }
	@Override
    public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.xjy_chat_search_clear_button:
	    	onClearClick(v);
	    	break;
	    case R.id.xjy_chat_invite_app:
	    	openInviteFriends();
	    	break;
		default:
			break;
	    }
    }
	private void onClearClick(View v) {
		// The field is cleared only while the button is selected. setText fires the registered
		// text watcher, and the button is then deselected.
		if (v.isSelected()) {
			searchInput.setText("");
			v.setSelected(false);
		}
    }
	private void openInviteFriends() {
		Context context = getActivity();
		startActivity(new Intent(context, CheckUserInviteFriendsActivity.class));
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Rows without the index tag are ignored. The tag is unboxed to find the user to open.
		Object obj = view.getTag(R.id.xjy_chat_index_tag);
        if (obj != null) {
             int index = (Integer) obj;
             adapter.openUserInfoAt(index);
        }
	}
	/**
	 * Unlike searchFriends, this applies the keyword untrimmed.
	 */
	private void filterFriends(String keyword) {
		adapter.applyFilter(keyword);
	}
	@Override
	public final void onFailure(int offset, String brief) {
		super.onFailure(offset, brief);
		
		// After the superclass has handled the failure, the tip and the bind panel are reevaluated
		// against the adapter's current counts.
		updateTipVisibility();
		refreshBindPanel();
	}
	@Override
	public final void showError(int offset, String brief) {
		super.showError(offset, brief);
		
		refreshBindPanel();
		updateTipVisibility();
	}
	private void updateTipVisibility() {
        if (adapter != null) {
            // The threshold is strict, so 11 unfiltered entries show the tip and 10 hide it.
            if(adapter.getUnfilteredCount() > 10) {
            	setTipVisible(true);
            } else {
            	setTipVisible(false);
            }
        }
    }
	// Offers to bind missing accounts while the friend list is short.
	private void refreshBindPanel() {
		// The panel is shown only when isLoginIncomplete holds and there are at most 3 items. For
		// example, 4 friends hide it. A count of 0 falls to default and leaves the panel's
		// visibility unchanged.
		if (isLoginIncomplete() && adapter != null && adapter.getDataCount() <= 3) {
			int bindCount = countUnboundAccounts();
			if (bindCount > 3) {
				bindCount = 3;
			}
			
			switch (bindCount) {
			case 1:
				showBindSlotOne();
				break;
			case 2:
				showTwoBindsAuto();
				break;
			case 3:
				showThreeBinds();
				break;
			default:
				break;
			}
			
		} else {
			if (bindContainer != null) {
				bindContainer.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Same slot dispatch as refreshBindPanel, but with no login or list-size condition.
	 */
	private void refreshBindButtons() {
		int bindCount = countUnboundAccounts();
			if (bindCount > 3) {
			bindCount = 3;
		}
		switch (bindCount) {
		case 1:
			showBindSlotOne();
			break;
		case 2:
			showTwoBindsAuto();
			break;
		case 3:
			showThreeBinds();
			break;
		default:
			break;
		}
	}
	/**
	 * Picks the first unbound kind in the order phone, Weibo, QQ, Renren. For example, with phone
	 * bound and Weibo unbound it picks BIND_WEIBO.
	 */
	private void showBindSlotOne() {
		
		int firstBind;
		if (!isPhoneBound()) {
			firstBind = BIND_PHONE;
		} else if (!isWeiboBound()) {
			firstBind = BIND_WEIBO;
		} else if (!isQqBound()) {
			firstBind = BIND_QQ;
		} else if (!isRenrenBound()) {
			firstBind = BIND_RENREN;
		} else {
			firstBind = NO_SELECTION;
		}
		if (firstBind != NO_SELECTION) {
			showSingleBind(firstBind);
		}
	}
	private void showSingleBind(int firstBind) {
		if (bindContainer != null) {
			bindContainer.setVisibility(View.VISIBLE);
			// A single button always uses the Weibo text view. Its label and tag come from the
			// chosen kind, not from that view's name.
			weiboBindText.setVisibility(View.VISIBLE);
			qqBindText.setVisibility(View.GONE);
			phoneBindText.setVisibility(View.GONE);
			setBindLabel(weiboBindText, firstBind);
		}
	}
	/**
	 * The first unbound kind, checked in the order phone, Weibo, QQ, Renren, goes to the first
	 * slot. Each later unbound kind overwrites the second slot. With phone and QQ unbound, this
	 * gives PHONE then QQ. Rows are shown only when both slots are filled.
	 */
	private void showTwoBindsAuto() {
		int firstBind, secondBind;
		if (!isPhoneBound()) {
			firstBind = BIND_PHONE;
		} else {
			firstBind = NO_SELECTION;
		}
		if (!isWeiboBound()) {
			if (firstBind == NO_SELECTION) {
				firstBind = BIND_WEIBO;
				secondBind = NO_SELECTION;
			} else {
				secondBind = BIND_WEIBO;
			}
		} else {
			secondBind = NO_SELECTION;
		}
		if (!isQqBound()) {
			if (firstBind == NO_SELECTION) {
				firstBind = BIND_QQ;
			} else {
				secondBind = BIND_QQ;
			}
		}
		if (!isRenrenBound()) {
			if (firstBind == NO_SELECTION) {
				firstBind = BIND_RENREN;
			} else {
				secondBind = BIND_RENREN;
			}
		}
		
		if (firstBind != NO_SELECTION && secondBind != NO_SELECTION) {
			showTwoBindRows(firstBind, secondBind);
		}
	}
	/**
	 * Fills the first two text views and hides the third.
	 */
	private void showTwoBindRows(int firstBind, int secondBind) {
		if (bindContainer != null) {
			bindContainer.setVisibility(View.VISIBLE);
			weiboBindText.setVisibility(View.VISIBLE);
			qqBindText.setVisibility(View.VISIBLE);
			phoneBindText.setVisibility(View.GONE);
			setBindLabel(weiboBindText, firstBind);
			setBindLabel(qqBindText, secondBind);
		}
	}
	/**
	 * The first bound kind in the order phone, Weibo, QQ, Renren is left out, and the other three
	 * fill the slots in that order. For example, with only QQ bound the slots are PHONE, WEIBO,
	 * RENREN. With nothing bound, Renren is dropped.
	 */
	private void showThreeBinds() {
		int firstBind, secondBind, thirdBind;
		if (isPhoneBound()) {
			firstBind = BIND_WEIBO;
			secondBind = BIND_QQ;
			thirdBind = BIND_RENREN;
		} else if (isWeiboBound()) {
			firstBind = BIND_PHONE;
			secondBind = BIND_QQ;
			thirdBind = BIND_RENREN;
		} else if (isQqBound()) {
			firstBind = BIND_PHONE;
			secondBind = BIND_WEIBO;
			thirdBind = BIND_RENREN;
		} else if (isRenrenBound()) {
			firstBind = BIND_PHONE;
			secondBind = BIND_WEIBO;
			thirdBind = BIND_QQ;
		} else {
			firstBind = BIND_PHONE;
			secondBind = BIND_WEIBO;
			thirdBind = BIND_QQ;
		}
		if (bindContainer != null) {
			bindContainer.setVisibility(View.VISIBLE);
			weiboBindText.setVisibility(View.VISIBLE);
			qqBindText.setVisibility(View.VISIBLE);
			phoneBindText.setVisibility(View.VISIBLE);
			setBindLabel(weiboBindText, firstBind);
			setBindLabel(qqBindText, secondBind);
			setBindLabel(phoneBindText, thirdBind);
		}
	}
	private void showThreeBindRows(int firstBind, int secondBind, int thirdBind) {
		if (bindContainer != null) {
			bindContainer.setVisibility(View.VISIBLE);
			weiboBindText.setVisibility(View.VISIBLE);
			qqBindText.setVisibility(View.VISIBLE);
			phoneBindText.setVisibility(View.VISIBLE);
			setBindLabel(weiboBindText, firstBind);
			setBindLabel(qqBindText, secondBind);
			setBindLabel(phoneBindText, thirdBind);
		}
	}
	private static void setBindLabel(TextView text, int type) {
		// The kind is stored as a boxed Integer, which is what onBindTagClick expects. An unknown
		// kind sets the tag but keeps the old text.
		text.setTag(type);
		switch (type) {
		case BIND_WEIBO:
			text.setText("绑定新浪微博账号");
			break;
		case BIND_QQ:
			text.setText("绑定QQ账号");
			break;
		case BIND_PHONE:
			text.setText("绑定手机号");
			break;
		case BIND_RENREN:
			text.setText("绑定人人账号");
			break;
		default:
			break;
		}
	}
	/**
	 * Counts the unbound kinds out of four and caps the result at 3, so it returns 0 to 3. For
	 * example, all four unbound returns 3.
	 */
	private static int countUnboundAccounts() {
		int bindCount = 0;
		if (!isPhoneBound()) {
			++bindCount;
		}
		if (!isWeiboBound()) {
			++bindCount;
		}
		if (!isQqBound()) {
			++bindCount;
		}
		if (!isRenrenBound()) {
			++bindCount;
		}
		
		if (bindCount > 3) {
			bindCount = 3;
		}
		return bindCount;
	}
	private void hideBindPanel() {
		if (bindContainer != null) {
			bindContainer.setVisibility(View.GONE);
		}
	}
	private static boolean isLoginIncomplete() {
	    // True as soon as any one of the four AuthSession values is null.
	    return AuthSession.getWeiboAppSecret() == null
				|| AuthSession.getWeiboScreenName() == null
				|| AuthSession.getRennAccessToken() == null
				|| AuthSession.getRennUserId() == null;
    }
	/**
	 * Each bound check is a null test on the single AuthSession value shown.
	 */
	private static boolean isPhoneBound() {
	    return AuthSession.getRennAccessToken() != null;
    }
	private static boolean isWeiboBound() {
	    return AuthSession.getWeiboAppKey() != null;
    }
	private static boolean isQqBound() {
	    return AuthSession.getWeiboUserId() != null;
    }
	private static boolean isRenrenBound() {
	    return AuthSession.getRennUserId() != null;
    }
	void onBindTagClick(View v) {
		Object value = v.getTag();
		// Views without an Integer tag are ignored. Tags outside the four kinds fall to default.
		if (value instanceof Integer) {
			int bindTag = (Integer)value;
			switch (bindTag) {
			case BIND_WEIBO:
				bindWeibo();
				break;
			case BIND_QQ:
				bindQq();
				break;
			case BIND_PHONE:
				bindPhone();
				break;
			case BIND_RENREN:
				bindRenren();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Each bind handler makes one ListItemActions call and does nothing until a listener is set.
	 */
	private void bindWeibo() {
		if (listener != null) {
			listener.selectAll();
		}
    }
	private void bindQq() {
		if (listener != null) {
			listener.deleteSelected();
		}
    }
	private void bindPhone() {
		if (listener != null) {
			listener.refreshList();
		}
    }
	private void bindRenren() {
		if (listener != null) {
			listener.clearSelection();
		}
    }
	/**
	 * Replaces any earlier listener. Passing null turns the bind buttons into no-ops.
	 */
	public final void setListener(ListItemActions listener) {
		this.listener = listener;
	}
}
