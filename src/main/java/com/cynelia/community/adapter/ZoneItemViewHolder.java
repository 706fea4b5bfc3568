/*
 * Holds a zone row's four text views so rebinding needs no lookups.
 */
package com.cynelia.community.adapter;

import android.widget.TextView;

/**
 * 附近小区列表项的控件
 * @category adapter
 */

final class ZoneItemViewHolder {
    public TextView initialView;
    public TextView titleView;
    public TextView infoView;
    public TextView descView;
}
