/*
 * Builds the common-friends list page from a UserDetail passed in the fragment arguments under
 * "user_detail". onCreate reads the detail, and onCreateView fills the views only when that detail
 * is present. setupViews then shows the summed friend count and hands the rows from buildListItems
 * to a FriendListAdapter. Rows come in up to three sections (common, phone and QQ friends), each
 * skipped when its list is null or empty. Each row holds two users and gets a position tag from
 * getItemPosition, and one Blank row closes the list.
 */
package com.cynelia.userinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.data.mode.UserBrief;
import com.cynelia.data.mode.UserDetail;
import com.cynelia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SameFriendsFragment extends Fragment {
	private UserDetail userDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			userDetail = (UserDetail) args.getSerializable("user_detail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When no detail was passed, this layout is returned without count text or an adapter.
		View result = inflater.inflate(R.layout.friendlist_layout, null);
		if (userDetail != null) {
			setupViews(result);
		}
		return result;
	}

	private void setupViews(View main) {
		int friendCount = getFriendCount();

		TextView countText = (TextView) main.findViewById(R.id.user_friend_num);
		countText.setText("" + friendCount);

		ListView list = (ListView) main.findViewById(R.id.friend_list);
		// The footer is added before setAdapter, which ListView on older Android versions
		// requires.
		list.addFooterView(CommonUtils.createSpacer(getActivity(), 82));
		list.setAdapter(new FriendListAdapter(getActivity(), buildListItems()));
	}

	/**
	 * Null lists count as zero, e.g. 3 common friends, a null phone list and 2 QQ friends give 5.
	 */
	private int getFriendCount() {
		int result = 0;
		List<UserBrief> list = userDetail.getCommonFriends();
		if (list != null) {
			result += list.size();
		}
		list = userDetail.getPhoneFriends();
		if (list != null) {
			result += list.size();
		}
		list = userDetail.getQqFriends();
		if (list != null) {
			result += list.size();
		}

		return result;
	}

	/**
	 * Returns null only when userDetail is null, a case setupViews never reaches because it runs
	 * only with a detail. Unlike the other two sections, the common-friends section is built by
	 * addWeiboSection, so no Blank row comes before its title.
	 */
	private List<UserPageData> buildListItems() {
		List<UserPageData> result;
		if (userDetail == null) {
			result = null;
		} else {
			result = new ArrayList<UserPageData>();

			List<UserBrief> list = userDetail.getCommonFriends();
			int count;
			if (list != null) {
				count = list.size();
				if (count > 0) {
					UserPageData item = new UserPageData((byte) 0);
					item.detail = ItemType.Title;
					item.label = "来自新浪微博的共同好友";
					result.add(item);
					addWeiboSection(result, list);
				}
			}

			list = userDetail.getPhoneFriends();
			if (list != null) {
				count = list.size();
				if (count > 0) {
					addSection(result, list, ItemType.Contact, "来自通讯录的共同好友");
				}
			}

			list = userDetail.getQqFriends();
			if (list != null) {
				count = list.size();
				if (count > 0) {
					addSection(result, list, ItemType.QQ, "来自QQ的共同好友");
				}
			}

			// A trailing Blank row ends the list even when all three sections were skipped.
			UserPageData item = new UserPageData((byte) 0);
			item.detail = ItemType.Blank;
			result.add(item);
		}
		return result;
	}

	/**
	 * Each section opens with a Blank spacer row and then a Title row before the user rows. An odd
	 * last user leaves pair[1] null.
	 */
	private void addSection(final List<UserPageData> result,
			final List<UserBrief> briefs, final ItemType itemType,
			final String label) {
		UserPageData item = new UserPageData((byte) 0);
		item.detail = ItemType.Blank;
		result.add(item);

		item = new UserPageData((byte) 0);
		item.detail = ItemType.Title;
		item.label = label;
		result.add(item);

		int count = briefs.size();
		int lastIndex = count - 1;
		// each row holds two users
		for (int i = 0; i < count; i += 2) {
			UserBrief[] pair = new UserBrief[2];
			pair[0] = briefs.get(i);
			if (i + 1 < count) {
				pair[1] = briefs.get(i + 1);
			}

			item = new UserPageData((byte) 0);
			item.detail = itemType;
			item.briefs = pair;
			// The position uses the left user's index, e.g. five users give rows at 0, 2 and 4
			// tagged Top, Middle and Bottom.
			item.position = getItemPosition(i, lastIndex);
			result.add(item);
		}
	}

	/**
	 * The caller adds the title row first. When there is no right-hand user, uidr stays null, so a
	 * lone trailing user with a uid gets Weibo_Right_Add. A left-hand user without a uid gets
	 * Weibo_Both_Add whatever the right-hand one has.
	 */
	private void addWeiboSection(final List<UserPageData> result,
			final List<UserBrief> briefs) {
		int count = briefs.size();
		int lastIndex = count - 1;
		for (int i = 0; i < count; i += 2) {
			UserBrief[] briefPair = new UserBrief[2];
			UserBrief bl = briefs.get(i);
			String uidl = bl.getUid();
			String uidr = null;
			briefPair[0] = bl;

			if (i + 1 < count) {
				UserBrief br = briefPair[1] = briefs.get(i + 1);
				uidr = br.getUid();

			}

			UserPageData item = new UserPageData((byte) 0);
			item.briefs = briefPair;
			if (uidl != null && uidr != null) {
				item.detail = ItemType.Weibo;
			} else if (uidl == null) {
				item.detail = ItemType.Weibo_Both_Add;
			} else if (uidr == null) {
				item.detail = ItemType.Weibo_Right_Add;
			}

			item.position = getItemPosition(i, lastIndex);
			result.add(item);
		}
	}

	/**
	 * Classifies a row by its left index: the first row is SingleTop when it is also the last row
	 * (one or two users), otherwise Top. Any other row whose index or index+1 equals lastIndex is
	 * Bottom, and the rest are Middle. E.g. four users give lastIndex 3, so i=0 is Top and i=2 is
	 * Bottom; two users give SingleTop at i=0.
	 */
	private static ItemPosition getItemPosition(int currentIndex, int lastIndex) {
		if (currentIndex == 0) {
			if (currentIndex == lastIndex || currentIndex + 1 == lastIndex) {
				return ItemPosition.SingleTop;
			}
			return ItemPosition.Top;
		} else if (currentIndex == lastIndex || currentIndex + 1 == lastIndex) {
			return ItemPosition.Bottom;
		}
		return ItemPosition.Middle;
	}

	@SuppressWarnings("unused")
	private void addSectionItems(List<UserPageData> list,
			List<UserBrief> briefs, ItemType detail) {
		int count = briefs.size();
		int lastIndex = count - 1;
		for (int i = 0; i < count; i += 2) {
			UserBrief[] briefPair = new UserBrief[2];
			briefPair[0] = briefs.get(i);
			if (i + 1 < count) {
				briefPair[1] = briefs.get(i + 1);
			}

			UserPageData item = new UserPageData((byte) 0);
			item.detail = detail;
			item.briefs = briefPair;
			item.position = getItemPosition(i, lastIndex);
			list.add(item);
		}
	}
}
