/*
 * Holds the views of one home list row, found once, so a recycled row can be refilled without
 * searching its layout again.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.widget.HorizontalDrawerFrameLayout;
import com.cynelia.widget.ZoomAnimImageView;

/**
 * View holder of one home list item row.
 */
final class HomeItemViewHolder {
	View content;
	ImageView avatar;
	ImageView photo;
	View tradeTag;
	View likeButton;
	View vipBadge;
	TextView nameText;
	TextView subText;
	TextView titleText;
	TextView priceText;
	TextView voiceText;
	View recommendRow;
	TextView recommendText;
	View omitButton;
	View worthButton;
	View notWorthButton;
	/**
	 * The two vote icons are zoom-animating image views; their counts sit in worthCount and
	 * notWorthCount.
	 */
	ZoomAnimImageView worthIcon;
	ZoomAnimImageView notWorthIcon;
	TextView worthCount;
	TextView notWorthCount;
	HorizontalDrawerFrameLayout drawer;

	HomeItemViewHolder() {
	}
}
