package com.cynelia.community.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 附近。
 */
public final class NearbyZoneHolder extends PostItemHolder {
    /**
     * 小区布局
     */
    public View zoneLayout;

    /**
     * 小区入口标题
     */
    public TextView zoneTitleView;
}
