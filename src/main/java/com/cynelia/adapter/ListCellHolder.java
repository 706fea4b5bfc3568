/*
 * Cached views for one list row: general item fields and container views first, then an avatar and
 * seller-prefixed text views.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ListCellHolder {
	public ImageView photo;
	public TextView title;
	public TextView amount;
	public TextView date;
	public TextView status;
	public View container;
	public View divider;
	
	public ImageView avatar;
	public TextView sellerName;
	public TextView sellerDate;
	public TextView sellerLabel;
	public TextView sellerStatus;
}
