package com.cynelia.activity;

import com.cynelia.data.UmengEvents;
import com.cynelia.fragment.HomeStateListener;
import com.cynelia.fragment.MainBottomFragment;

/**
 * Drives MainActivity's bottom tabs from HomeStateListener callbacks, each bound to one tab:
 * onRefreshStart to home, onRefreshEnd to friends, onScrollEnd to nearby and onError to mine,
 * while onScrollStart only refreshes user data. Choosing a different tab shows it and logs a Umeng
 * event named after that tab; choosing the current tab calls that fragment's onTabReselected when
 * the fragment exists.
 */
final class MainTabListener implements HomeStateListener {
    final MainActivity activity;

    private MainTabListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    MainTabListener(MainActivity mainactivity, byte byte0)
    {
        this(mainactivity);
    }

    @Override
    public final void onRefreshStart()
    {
        // When isUserFlagSet holds and FRIENDS is the tab being left, user info is refreshed before
        // switching.
        if(activity.isUserFlagSet() && activity.currentTab == MainBottomFragment.TabType.FRIENDS)
            activity.refreshUserInfo();
        if(activity.currentTab != MainBottomFragment.TabType.HOME)
        {
            activity.showHomeTab();
            UmengEvents.onEvent(activity.getContext(), "bottom_tab_home");
        } else
        if(activity.homeFragment != null)
            activity.homeFragment.onTabReselected();
    }

    @Override
    public final void onRefreshEnd()
    {
        // Unlike the other switches, no user-info refresh runs first; a switch here only happens
        // when the tab being left is not friends.
        if(activity.currentTab != MainBottomFragment.TabType.FRIENDS)
        {
            activity.showFriendsTab();
            UmengEvents.onEvent(activity.getContext(), "bottom_tab_friends");
        } else
        if(activity.friendsFragment != null)
            activity.friendsFragment.onTabReselected();
    }

    @Override
    public final void onScrollStart()
    {
        activity.refreshUserData();
    }

    @Override
    public final void onScrollEnd()
    {
        // Same refresh step as in onRefreshStart, run before leaving friends for nearby.
        if(activity.isUserFlagSet() && activity.currentTab == MainBottomFragment.TabType.FRIENDS)
            activity.refreshUserInfo();
        if(activity.currentTab != MainBottomFragment.TabType.NEARBY)
        {
            activity.showNearbyTab();
            UmengEvents.onEvent(activity.getContext(), "bottom_tab_nearby");
        } else
        if(activity.nearbyFragment != null)
            activity.nearbyFragment.onTabReselected();
    }

    @Override
    public final void onError()
    {
        // Same refresh step, run before leaving friends for mine.
        if(activity.isUserFlagSet() && activity.currentTab == MainBottomFragment.TabType.FRIENDS)
            activity.refreshUserInfo();
        // Reselecting mine does nothing, as this branch has no reselect call.
        if(activity.currentTab != MainBottomFragment.TabType.MINE)
        {
            activity.showMineTab();
            UmengEvents.onEvent(activity.getContext(), "bottom_tab_mine");
        }
    }
}
