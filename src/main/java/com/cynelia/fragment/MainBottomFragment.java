/*
 * Builds the bar in code and keeps the selected tab, unread count and dot flag in fields that
 * outlive the views. updateTabs and updateBadges push those fields to the views. Each setter only
 * stores its value and calls one of them, and both return at once while no view exists.
 * onCreateView calls both again, so state set earlier still shows. A tap is only reported to the
 * listener: the highlighted tab changes only through selectTab.
 */
package com.cynelia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelia.util.CommonUtils;

/**
 * Bottom tab bar of the main screen: HOME, FRIENDS, the centre publish button, NEARBY and MINE.
 * Taps go to the listener (onRefreshStart for HOME, onRefreshEnd for FRIENDS, onScrollStart for
 * publish, onScrollEnd for NEARBY, onError for MINE). FRIENDS shows a dot for new friends and MINE
 * the unread message count. State set before the view exists is applied when it is created.
 */
public class MainBottomFragment extends Fragment implements View.OnClickListener {

	/**
	 * The ordinals of these four switchable tabs index tabViews, so the publish button, which is
	 * not a tab, has no entry.
	 */
	public static enum TabType {
		HOME, FRIENDS, NEARBY, MINE
	}

	private static final int COLOR_NORMAL = Color.GRAY;

	private static final int COLOR_SELECTED = Color.rgb(0xff, 0x66, 0x00);

	private HomeStateListener listener;

	/**
	 * HOME stays highlighted until selectTab picks another.
	 */
	private TabType selectedTab = TabType.HOME;

	private int unreadCount = 0;

	private boolean dotVisible = false;

	private TextView[] tabViews;

	private View publishView;

	private TextView unreadView;

	private View dotView;

	public final void setTabSelectedListener(HomeStateListener listener) {
		this.listener = listener;
	}

	public final void selectTab(TabType type) {
		selectedTab = type;
		updateTabs();
	}

	/**
	 * The unread message count on the MINE tab; 0 or less hides it.
	 */
	public final void setUnreadCount(int count) {
		unreadCount = count;
		updateBadges();
	}

	/**
	 * The new-friend dot on the FRIENDS tab.
	 */
	public final void setDotVisible(boolean visible) {
		dotVisible = visible;
		updateBadges();
	}

	public final void resetBadges() {
		unreadCount = 0;
		dotVisible = false;
		updateBadges();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundColor(Color.WHITE);

		// One slot per TabType value, filled in bar order HOME, FRIENDS, NEARBY, MINE, while the
		// publish cell is added between FRIENDS and NEARBY without a slot.
		tabViews = new TextView[TabType.values().length];
		tabViews[TabType.HOME.ordinal()] = addTab(bar, "首页");
		// FRIENDS and MINE are built from addCell and addLabel directly, not addTab, so a badge
		// can be layered over the label in the same FrameLayout.
		FrameLayout friendsCell = addCell(bar);
		tabViews[TabType.FRIENDS.ordinal()] = addLabel(friendsCell, "好友");
		dotView = addBadge(friendsCell, "●");

		FrameLayout publishCell = addCell(bar);
		TextView publish = addLabel(publishCell, "发布");
		// The publish label always keeps the selected colour, since updateTabs walks only
		// tabViews.
		publish.setTextColor(COLOR_SELECTED);
		publish.setOnClickListener(this);
		publishView = publish;

		tabViews[TabType.NEARBY.ordinal()] = addTab(bar, "附近");
		FrameLayout mineCell = addCell(bar);
		tabViews[TabType.MINE.ordinal()] = addLabel(mineCell, "我的");
		unreadView = addBadge(mineCell, "");

		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
		// Applies state stored before the view existed, e.g. an earlier setUnreadCount(5) now
		// shows "5" on MINE.
		updateTabs();
		updateBadges();
		return bar;
	}

	@Override
	public void onDestroyView() {
		// Dropping the view references makes later setter calls only store state until the next
		// onCreateView; the null checks in updateTabs and updateBadges rely on this.
		tabViews = null;
		publishView = null;
		unreadView = null;
		dotView = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		// Views are matched by identity, and publishView is checked first because it has no slot
		// in tabViews.
		if (v == publishView) {
			listener.onScrollStart();
		} else if (v == tabViews[TabType.HOME.ordinal()]) {
			listener.onRefreshStart();
		} else if (v == tabViews[TabType.FRIENDS.ordinal()]) {
			listener.onRefreshEnd();
		} else if (v == tabViews[TabType.NEARBY.ordinal()]) {
			listener.onScrollEnd();
		} else if (v == tabViews[TabType.MINE.ordinal()]) {
			listener.onError();
		}
	}

	private TextView addTab(LinearLayout bar, String label) {
		return addLabel(addCell(bar), label);
	}

	private FrameLayout addCell(LinearLayout bar) {
		FrameLayout cell = new FrameLayout(bar.getContext());
		// Zero width with weight 1 gives each of the five cells an equal share of the bar's width.
		bar.addView(cell, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return cell;
	}

	private TextView addLabel(FrameLayout cell, String label) {
		TextView view = new TextView(cell.getContext());
		int padding = CommonUtils.dpToPx(cell.getContext(), 12);
		view.setPadding(0, padding, 0, padding);
		view.setGravity(Gravity.CENTER);
		view.setText(label);
		cell.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	private TextView addBadge(FrameLayout cell, String text) {
		TextView badge = new TextView(cell.getContext());
		badge.setTextColor(Color.RED);
		badge.setText(text);
		// Badges start hidden; updateBadges alone decides their visibility afterwards.
		badge.setVisibility(View.GONE);
		cell.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		return badge;
	}

	private void updateTabs() {
		if (tabViews == null) {
			return;
		}
		// The tab equal to selectedTab is marked selected and coloured COLOR_SELECTED, every other
		// tab gets COLOR_NORMAL.
		for (TabType type : TabType.values()) {
			TextView tab = tabViews[type.ordinal()];
			boolean selected = type == selectedTab;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private void updateBadges() {
		// A null badge view means the bar is not created or was destroyed; the stored values are
		// applied on the next onCreateView.
		if (unreadView == null || dotView == null) {
			return;
		}
		if (unreadCount > 0) {
			// The text is capped at two digits: 42 shows "42" and 150 shows "99+", while zero or a
			// negative count hides the badge.
			unreadView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
			unreadView.setVisibility(View.VISIBLE);
		} else {
			unreadView.setVisibility(View.GONE);
		}
		dotView.setVisibility(dotVisible ? View.VISIBLE : View.GONE);
	}
}
