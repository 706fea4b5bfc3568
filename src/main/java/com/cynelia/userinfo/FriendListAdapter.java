/*
 * Feeds a list view with friend entries held as UserPageData, each drawn as a title, a blank
 * spacer or a row of up to two users. getView inflates a layout only when no recycled view is
 * given, then bindItem fills it from the item at that position. User rows keep their child views
 * in a RowViewHolder, and each filled user slot carries a ClickTag. onClick reads that tag back,
 * fetches the user again from the list by position and slot, and either opens a profile or starts
 * an invite, through SendFriendWeiboInviteActivity or through a call-or-SMS dialog handled by
 * PhoneSmsCallback. The list must therefore not change between binding and a click, or the click
 * resolves to a different user.
 */
package com.cynelia.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.activity.AccountInfoActivity;
import com.cynelia.data.AuthSession;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.dialog.DialogUtils;
import com.cynelia.image.ImageLoader;
import com.cynelia.util.CommonUtils;

import java.util.List;

final class FriendListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * View type codes returned by getItemViewType; the list view only hands getView a recycled
	 * view that was produced for the same code.
	 */
	public static final int VIEW_TYPE_UNKNOWN = -1;
	public static final int VIEW_TYPE_TITLE = 0;
	public static final int VIEW_TYPE_BLANK = 1;
	public static final int VIEW_TYPE_WEIBO = 2;
	public static final int VIEW_TYPE_CONTACT = 3;
	public static final int VIEW_TYPE_QQ = 4;

	/**
	 * Vertical padding for user-row containers in dp: above the first row of a group, below an
	 * inner row, and below a group's last row. The constructor converts each to pixels once.
	 */
	private final int leadPaddingDp = 15;
	private final int gapPaddingDp = 10;
	private final int tailPaddingDp = 15;
	private int topPadding = 0;
	private int bottomPadding = 0;
	private int lastBottomPadding = 0;

	/**
	 * Raw list of UserPageData; every access casts its element, so an element of another type
	 * fails with ClassCastException when its position is drawn or clicked.
	 */
	private List items;
	private ImageLoader imageLoader;
	/**
	 * Package-private so PhoneSmsCallback can use it to dial or send an SMS.
	 */
	Context context;

	public FriendListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		imageLoader = ImageLoader.getDefault();
		topPadding = CommonUtils.dpToPx(this.context, leadPaddingDp);
		bottomPadding = CommonUtils.dpToPx(this.context, gapPaddingDp);
		lastBottomPadding = CommonUtils.dpToPx(this.context, tailPaddingDp);
	}

	@Override
	public int getCount() {
		// A null list shows no entries at all.
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		UserPageData pageData = (UserPageData) items.get(position);
		int viewType = VIEW_TYPE_UNKNOWN;
		// Maps the item's detail to a code so the list view keeps recycled views of different
		// kinds apart.
		switch (pageData.detail) {
		case Title:
			viewType = VIEW_TYPE_TITLE;
			break;
		case Weibo:
			viewType = VIEW_TYPE_WEIBO;
			break;
		case Blank:
			viewType = VIEW_TYPE_BLANK;
			break;
		case Contact:
			viewType = VIEW_TYPE_CONTACT;
			break;
		case QQ:
			viewType = VIEW_TYPE_QQ;
			break;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is built only when nothing is recycled; a recycled view already has the layout
		// for this kind, so only binding runs. Example: a Weibo_Both_Add item with no recycled
		// view inflates case_user_row_both_add and is then bound like any other user row.
		if (null == convertView) {
			UserPageData pageData = (UserPageData) items.get(position);
			// QQ, Weibo and Contact share one row layout, and the two _Add kinds use their own
			// layouts. Each of those layouts must contain every id that createUserRowView looks
			// up.
			switch (pageData.detail) {
			case Title:
				convertView = createTitleView(position);
				break;
			case Blank:
				convertView = createBlankView();
				break;
			case QQ:
				convertView = createUserRowView(R.layout.case_user_row);
				break;
			case Weibo:
				convertView = createUserRowView(R.layout.case_user_row);
				break;
			case Contact:
				convertView = createUserRowView(R.layout.case_user_row);
				break;
			case Weibo_Right_Add:
				convertView = createUserRowView(R.layout.case_user_row_right_add);
				break;
			case Weibo_Both_Add:
				convertView = createUserRowView(R.layout.case_user_row_both_add);
				break;
			}
		}
		// Binding runs for new and recycled views alike, so each value a bind sets must be set
		// again on every call.
		bindItem(convertView, position);
		return convertView;
	}

	/**
	 * Builds the same view that getView builds for an empty slot, choosing the layout by the
	 * item's detail.
	 */
	private View createView(int position) {
		UserPageData pageData = (UserPageData) items.get(position);
		View view = null;
		switch (pageData.detail) {
		case Title:
			view = createTitleView(position);
			break;
		case Blank:
			view = createBlankView();
			break;
		case QQ:
			view = createUserRowView(R.layout.case_user_row);
			break;
		case Weibo:
			view = createUserRowView(R.layout.case_user_row);
			break;
		case Contact:
			view = createUserRowView(R.layout.case_user_row);
			break;
		case Weibo_Right_Add:
			view = createUserRowView(R.layout.case_user_row_right_add);
			break;
		case Weibo_Both_Add:
			view = createUserRowView(R.layout.case_user_row_both_add);
			break;
		}
		return view;
	}

	private View createTitleView(int position) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated without a parent; its text is filled in by bindTitle, not here.
		View titleView = layoutInflater.inflate(R.layout.case_user_title, null);
		return titleView;
	}

	private View createBlankView() {
		// A plain spacer 20 dp tall; setWidth takes pixels, so the width is 3 px.
		TextView text = new TextView(context);
		text.setHeight(CommonUtils.dpToPx(context, 20));
		text.setWidth(3);
		return text;
	}

	/**
	 * Inflates a two-slot user row, sets this adapter as the click listener of both slots, and
	 * stores a RowViewHolder as the root view's plain tag for bindUserRow to read.
	 */
	private View createUserRowView(int resouce) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View userRowView = layoutInflater.inflate(resouce, null);

		RowViewHolder holder = new RowViewHolder();
		holder.container = userRowView.findViewById(R.id.container);
		holder.row1 = userRowView.findViewById(R.id.rl_item1);
		// One listener serves every slot; onClick tells the slots apart by the ClickTag stored
		// under R.id.tag_hold, not by which view was clicked.
		holder.row1.setOnClickListener(this);
		holder.avatar1 = (ImageView) userRowView.findViewById(R.id.item1_image);
		holder.nick1 = (TextView) userRowView.findViewById(R.id.item1_nick);
		holder.row2 = userRowView.findViewById(R.id.rl_item2);
		holder.row2.setOnClickListener(this);
		holder.avatar2 = (ImageView) userRowView.findViewById(R.id.item2_image);
		holder.nick2 = (TextView) userRowView.findViewById(R.id.item2_nick);

		// The holder goes into the root view's unkeyed tag, while ClickTags live on row1 and row2
		// under a key, so neither overwrites the other.
		userRowView.setTag(holder);

		return userRowView;
	}

	/**
	 * Reads the item at position again and dispatches on its detail; a null item leaves the view
	 * as it was.
	 */
	private void bindItem(View convertView, int position) {
		UserPageData pageData = (UserPageData) items.get(position);
		if (null == pageData) {
			return;
		}
		switch (pageData.detail) {
		case Title:
			bindTitle(convertView, pageData);
			return;
		// A Blank spacer carries no data.
		case Blank:
			return;
		case QQ:
		case Weibo:
		case Contact:
		case Weibo_Right_Add:
		case Weibo_Both_Add:
			bindUserRow(convertView, pageData, position);
			return;
		}
	}

	private void bindTitle(View titleView, UserPageData pageData) {
		TextView titleText = (TextView) titleView.findViewById(R.id.recommend_friends);
		titleText.setText(pageData.label);
	}

	/**
	 * Fills the two slots from briefs[0] and briefs[1], so briefs must hold at least two entries,
	 * and a null entry hides its slot. It then styles the container by the row's place in its
	 * group.
	 */
	private void bindUserRow(View convertView, UserPageData pageData, int position) {
		// A view without a RowViewHolder tag is left unbound.
		RowViewHolder holder = (RowViewHolder) convertView.getTag();
		if(null != holder){
			UserBrief userBrief1 = pageData.briefs[0];
			if(null != userBrief1){
				// Tagging again on every bind makes a recycled row report its current position and
				// slot when clicked.
				tagView(holder.row1, pageData.detail, position, 0);
				holder.row1.setVisibility(View.VISIBLE);
				// If the loader was null when the adapter was built, it is requested again on each
				// bind, and the avatar is skipped while it stays null.
				if (imageLoader == null) {
					imageLoader = ImageLoader.getDefault();
				}
				if (null != imageLoader) {
					imageLoader.display(holder.avatar1, userBrief1.getSmallAvatar());
				}
				holder.nick1.setText(userBrief1.getNick());
			}else{
				// INVISIBLE rather than GONE keeps the empty slot's space in the layout.
				holder.row1.setVisibility(View.INVISIBLE);
			}
			UserBrief userBrief2 = pageData.briefs[1];
			if(null != userBrief2){
				tagView(holder.row2, pageData.detail, position, 1);
				holder.row2.setVisibility(View.VISIBLE);
				if (imageLoader == null) {
					imageLoader = ImageLoader.getDefault();
				}
				if (null != imageLoader) {
					imageLoader.display(holder.avatar2, userBrief2.getSmallAvatar());
				}
				holder.nick2.setText(userBrief2.getNick());
			}else{
				holder.row2.setVisibility(View.INVISIBLE);
			}
			
			View container = holder.container;
			// Left and right padding keep their layout values; only top and bottom change with the
			// group position.
			int left = container.getPaddingLeft();
			int right = container.getPaddingRight();
			// A Top row gets middle_border with topPadding above and bottomPadding below. A Bottom
			// row gets last_border with no top padding and lastBottomPadding below. SingleTop
			// combines the top of Top with the bottom of Bottom. A position without a case keeps
			// the recycled view's earlier background and padding.
			switch(pageData.position){
			case Middle:
				container.setBackgroundResource(R.drawable.middle_border);
				container.setPadding(left, 0, right, bottomPadding);
				break;
			case Top:
				container.setBackgroundResource(R.drawable.middle_border);
				container.setPadding(left, topPadding, right, bottomPadding);
				break;
			case SingleTop:
				container.setBackgroundResource(R.drawable.last_border);
				container.setPadding(left, topPadding, right, lastBottomPadding);
				break;
			case Bottom:
				container.setBackgroundResource(R.drawable.last_border);
				container.setPadding(left, 0, right, lastBottomPadding);
				break;
			}
		}
	}

	/**
	 * Applies to a given container the same group-position background and padding that bindUserRow
	 * applies at its end.
	 */
	private void applyRowBackground(View container, UserPageData pageData) {
		int left = container.getPaddingLeft();
		int right = container.getPaddingRight();
		switch(pageData.position){
		case Middle:
			container.setBackgroundResource(R.drawable.middle_border);
			container.setPadding(left, 0, right, bottomPadding);
			break;
		case Top:
			container.setBackgroundResource(R.drawable.middle_border);
			container.setPadding(left, topPadding, right, bottomPadding);
			break;
		case SingleTop:
			container.setBackgroundResource(R.drawable.last_border);
			container.setPadding(left, topPadding, right, lastBottomPadding);
			break;
		case Bottom:
			container.setBackgroundResource(R.drawable.last_border);
			container.setPadding(left, 0, right, lastBottomPadding);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// tagView sets this tag during binding; a view without one ignores the click.
		ClickTag clickTag = (ClickTag) v.getTag(R.id.tag_hold);
		if (null != clickTag) {
			UserBrief userBrief;
			switch (clickTag.type) {
			case Contact:
				// The user is looked up again from the list by position and slot, so it reflects
				// the list at click time rather than at bind time.
				userBrief = ((UserPageData)items.get(clickTag.position)).briefs[clickTag.briefIndex];
				// A non-empty uid marks a user whose profile can open; any other contact gets an
				// invite instead.
				if (userBrief.getUid() != null && userBrief.getUid().length() > 0) {
					openUserProfile(userBrief);
			    } else {
			        UmengEvents.onEvent(context, "common_friends_invite");
			        
					String phoneNumber = userBrief.getPhone();
					// Without a phone number no dialog opens, though the event above has already
					// been reported.
					if (phoneNumber == null) {
						return;
					}
			        String nick = userBrief.getNick();
			        if (nick == null) {
			            // A missing nick becomes an empty string, so the labels and the message
			            // never show the text null.
			            nick = "";
			        }
			        String phoneString = String.format("电话 %s（%s）", nick, phoneNumber);
			        String smsString = String.format("短信 %s（%s）", nick, phoneNumber);
			        String smsContent = String.format("Hi, @%s , 好友邻居都在玩@乐换换，能买卖，还能交换~ 下载手机端，随时乐换换~ http://invite.example/app", nick);
			        // Entry order matters, because PhoneSmsCallback dials on index 0 and sends the
			        // SMS on index 1. This local array hides the items field for the rest of the
			        // block.
			        String[] items = {phoneString, smsString};
			        DialogUtils.showListDialog(context, null, items, null, new PhoneSmsCallback(this, phoneNumber, smsContent), null);
			    }
				break;
			case QQ:
				userBrief = ((UserPageData)items.get(clickTag.position)).briefs[clickTag.briefIndex];
				// A QQ user without a uid gets no invite, so the click does nothing.
				if (userBrief.getUid() != null && userBrief.getUid().length() > 0) {
					openUserProfile(userBrief);
			    } 
				break;
			case Weibo:
			case Weibo_Right_Add:
			case Weibo_Both_Add:
				userBrief = ((UserPageData)items.get(clickTag.position)).briefs[clickTag.briefIndex];
				if (userBrief.getUid() != null && userBrief.getUid().length() > 0) {
					openUserProfile(userBrief);
			    } else {
			        UmengEvents.onEvent(context, "common_friends_invite");
			        String nick = userBrief.getNick();
			        // A Weibo-kind user without a uid is invited through
			        // SendFriendWeiboInviteActivity, which gets the nick under the "nick" extra.
			        Intent intent = new Intent(context, SendFriendWeiboInviteActivity.class);
			        intent.putExtra("nick", nick);
			        context.startActivity(intent);
			    }
				break;
			}
		}
	}
	
	/**
	 * Opens the profile of the user that a ClickTag points to when that user has a non-empty uid;
	 * otherwise does nothing.
	 */
	private void handleAvatarClick(ClickTag clickTag){
		UserBrief userBrief = ((UserPageData)items.get(clickTag.position)).briefs[clickTag.briefIndex];
		if(userBrief.getUid() != null && userBrief.getUid().length() > 0){
			openUserProfile(userBrief);
		}
	}
	
	/**
	 * Makes the same choice as the Weibo branch of onClick: a profile for a user with a uid,
	 * otherwise the invite activity.
	 */
	private void handleInviteClick(ClickTag clickTag){
		UserBrief userBrief = ((UserPageData)items.get(clickTag.position)).briefs[clickTag.briefIndex];
		if(userBrief.getUid() != null && userBrief.getUid().length() > 0){
            openUserProfile(userBrief);
		}else{
	        UmengEvents.onEvent(context, "common_friends_invite");
	        String nick = userBrief.getNick();
	        Intent intent = new Intent(context, SendFriendWeiboInviteActivity.class);
	        intent.putExtra("nick", nick);
	        context.startActivity(intent);
		}
	}
	
	private void openUserProfile(UserBrief userBrief){
		// A uid equal to AuthSession.getUserName() opens AccountInfoActivity instead of the user
		// page. Callers check beforehand that the uid is not null.
		if(userBrief.getUid().equals(AuthSession.getUserName())){
			openAccountInfo();
		}else{
			NewUserInfoActivity.start(context, userBrief.getUid());
		}
	}
	
	private void openAccountInfo(){
        Intent intent = new Intent(context, AccountInfoActivity.class);
        context.startActivity(intent);
	}
	
	/**
	 * Starts SendFriendWeiboInviteActivity with the given nick as the "nick" extra.
	 */
	private void openInviteWithNick(String nick){
        Intent intent = new Intent(context, SendFriendWeiboInviteActivity.class);
        intent.putExtra("nick", nick);
        context.startActivity(intent);
	}
	
	/**
	 * Makes the same choice as the Contact branch of onClick, taking the user from a ClickTag.
	 */
	private void handlePhoneInvite(ClickTag clickTag){
		UserBrief userBrief = ((UserPageData)items.get(clickTag.position)).briefs[clickTag.briefIndex];
		if(userBrief.getUid() != null && userBrief.getUid().length() > 0){
            openUserProfile(userBrief);
		}else{
			UmengEvents.onEvent(context, "common_friends_invite");
            
			String phoneNumber = userBrief.getPhone();
			if (phoneNumber == null) {
				return;
			}
            String nick = userBrief.getNick();
            if (nick == null) {
                nick = "";
            }
            String phoneString = String.format("电话 %s（%s）", nick, phoneNumber);
            String smsString = String.format("短信 %s（%s）", nick, phoneNumber);
            String smsContent = String.format("Hi, @%s , 好友邻居都在玩@乐换换，能买卖，还能交换~ 下载手机端，随时乐换换~ http://invite.example/app", nick);
            String[] items = {phoneString, smsString};
            DialogUtils.showListDialog(context, null, items, null, new PhoneSmsCallback(this, phoneNumber, smsContent), null);
		}
		
	}
	
	/**
	 * Builds the call-or-SMS dialog for one user. It returns without a dialog when the phone is
	 * null and uses an empty nick in place of null.
	 */
	private void showPhoneOrSmsDialog(UserBrief userBrief){
		String phoneNumber = userBrief.getPhone();
		if (phoneNumber == null) {
			return;
		}
        String nick = userBrief.getNick();
        if (nick == null) {
            nick = "";
        }
        String phoneString = String.format("电话 %s（%s）", nick, phoneNumber);
        String smsString = String.format("短信 %s（%s）", nick, phoneNumber);
        String smsContent = String.format("Hi, @%s , 好友邻居都在玩@乐换换，能买卖，还能交换~ 下载手机端，随时乐换换~ http://invite.example/app", nick);
        String[] items = {phoneString, smsString};
        DialogUtils.showListDialog(context, null, items, null, new PhoneSmsCallback(this, phoneNumber, smsContent), null);
	}
	
	// Remembers which item and which of its two users a clickable view shows
	private static void tagView(View view, ItemType type, int position, int index){
		ClickTag clickTag = new ClickTag();
		clickTag.position = position;
		clickTag.type = type;
		clickTag.briefIndex = index;
        // Stored under the R.id.tag_hold key that onClick reads back.
        view.setTag(R.id.tag_hold, clickTag);
	}
}
