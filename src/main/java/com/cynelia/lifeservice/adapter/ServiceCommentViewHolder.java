/*
 * Caches one comment row's child views so bindView avoids repeated findViewById; it is stored as
 * the row view's tag.
 */
package com.cynelia.lifeservice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ServiceCommentViewHolder {
    public ImageView avatar;
    public View      vipBadge;
    public TextView  nick;
    public TextView  time;
    public TextView  content;
    public TextView  title;
    public TextView  source;
    public View      moreButton;
}
