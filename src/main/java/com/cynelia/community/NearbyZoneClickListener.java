/*
 * Click handler on the zone post page that opens the nearby-zone list, passing how many posts the
 * page's list fragment holds, or zero when that fragment is missing or is another type.
 */
package com.cynelia.community;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cynelia.community.fragment.ZonePostListFragment;

/**
 * 打开附近小区列表的点击事件监听器
 * @category community
 */
final class NearbyZoneClickListener implements View.OnClickListener {
    final ZonePostListActivity activity;

    NearbyZoneClickListener(ZonePostListActivity activity) {
        this.activity =activity;
    }

    @Override
    public final void onClick(View v) {
        int postCount = 0;
        Fragment fragment = activity.findPostFragment();
        if (fragment instanceof ZonePostListFragment) {
            postCount = ((ZonePostListFragment) fragment).getItemCount();
        }
        NearbyZoneListActivity.start(activity, postCount);
    }

}
