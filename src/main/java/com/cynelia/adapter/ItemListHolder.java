/*
 * Holds the child views of one list row so that binding can reuse them instead of looking them up
 * again.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.widget.ElasticWidthLayout;

/**
 * Caches references to views. 
 * 
 * 
 */
final class ItemListHolder {

	/**
	 * Three image slots, allocated with the holder and separate from the single thumbnail field.
	 */
	public ImageView thumbnails[] = new ImageView[3];
	public ImageView thumbnail;
	public TextView titleView;
	public TextView priceView;
	public ElasticWidthLayout swipeLayout;
	public View contentView;
	public View deleteView;
	public View actionView;
	
	ItemListHolder() {		
	}
}
