package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.widget.HorizontalDrawerFrameLayout;

/**
 * Optimize for remember the child view for recycling. 
 * 
 * Data members do not need getters and setters for fast access 
 * with view holder. 
 * 
 * 
 */
final class ItemViewHolder {

	public ImageView image;
	public TextView titleView;
	public TextView priceView;
	public TextView stateView;
	public TextView typeView;
	/**
	 * Reset on every bind so a recycled row starts with its drawer closed.
	 */
	public HorizontalDrawerFrameLayout swipeLayout;
	public View actionView;
	public TextView deleteView;
	
}
