/*
 * Post list whose rows come from a NearbyZoneLoader, with loaded posts first and then the loader's
 * extra list. The first extra row also carries a nearby-zones entry that shows the zone count, and
 * tapping it opens NearbyZoneListActivity. getCount is taken from the loader so that the extra
 * rows are counted.
 */
package com.cynelia.community.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynelia.R;
import com.cynelia.community.NearbyZoneListActivity;
import com.cynelia.data.mode.community.PostItemData;

/**
 * 附近的动态列表，末尾显示身边的小区入口。
 */
public final class NearbyZoneAdapter extends PostItemAdapter {

    private NearbyZoneLoader zoneLoader;

    /**
     * 构造器
     * @param activity Activity
     */
    public NearbyZoneAdapter(Activity activity, String zoneId) {
        super(activity);
        zoneLoader = new NearbyZoneLoader(zoneId);
        this.bindDataSet(zoneLoader);
    }

    /**
     * 附近小区数目。
     * @return 数目，没有数据时为-1
     */
    public final int openAccountInfo() {
        // Returns -1 both when there is no loader and before any response has set the zone count.
        return zoneLoader == null ? -1 : zoneLoader.getZoneCount();
    }

    /**
     * 列表总数等于真实列表数目加上附加列表的数目。
     * @return 总数
     */
    @Override
    public final int getCount() {
        // Loaded posts plus extra items: 10 loaded posts and 3 extra items give 13 rows.
        return zoneLoader.getTotalCount();
    }

    @Override
    protected final int getLayoutRes() {
        return R.layout.post_hot_item_zone_list;
    }

    @Override
    protected final ViewHolder createViewHolder() {
        return new NearbyZoneHolder();
    }

    @Override
    protected final void bindExtraView(View root, PostItemHolder vh) {
        super.bindExtraView(root, vh);
        NearbyZoneHolder holder = (NearbyZoneHolder) vh;
        holder.zoneLayout = root.findViewById(R.id.rl_zone);
        holder.zoneTitleView = (TextView) holder.zoneLayout
                .findViewById(R.id.tv_zone_name);
    }

    @Override
    protected final void bindExtraItem(PostItemHolder vh, PostItemData item, int position) {
        super.bindExtraItem(vh, item, position);
        NearbyZoneHolder holder = (NearbyZoneHolder) vh;
        // Only the row just past the loaded posts shows the entry; with 10 loaded posts that is
        // row 10. Every other row hides it with GONE, which recycled views need.
        if (position == zoneLoader.items.size()) {
            holder.zoneLayout.setVisibility(View.VISIBLE);
            holder.zoneTitleView
                    .setText(zoneLoader.getZoneCount() > 0 ? "身边的小区（"
                            + zoneLoader.getZoneCount()
                            + "）" : "身边的小区");
            holder.zoneLayout.setOnClickListener(this);
        } else {
            holder.zoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onOtherClick(View v) {
        switch (v.getId()) {
            case R.id.rl_zone:
                this.openZoneList();
                break;
            default:
                break;
        }
    }

    private void openZoneList() {
        NearbyZoneListActivity.start(this.context, zoneLoader.getZoneCount());
    }

}
