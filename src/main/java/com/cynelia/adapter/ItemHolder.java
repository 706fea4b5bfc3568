package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a single item row with its seller.
 */
final class ItemHolder {
	ImageView image;
	TextView voiceLength;
	TextView name;
	TextView price;
	View like;
	View swapMark;
	ImageView avatar;
	View vipIcon;
	TextView sellerName;

	ItemHolder() {
	}
}
