/*
 * Caches one list row's child views so that FriendsAdapter.getView skips repeated view lookups.
 */
package com.cynelia.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public View divider;
}
