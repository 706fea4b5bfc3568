/*
 * Keeps the views of one selling-list row, looked up once, so a recycled row can be refilled;
 * every field stays null until assigned.
 */
package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.widget.HorizontalDrawerFrameLayout;

/**
 * View holder of one row of the selling list.
 */
final class ItemViewHolder2 {
	ImageView photo;
	TextView title;
	TextView price;
	TextView status;
	TextView stateTag;
	TextView deleteButton;
	TextView primaryButton;
	TextView secondaryButton;
	View selectView;
	View assuranceView;
	View dayimaView;
	HorizontalDrawerFrameLayout drawer;

	ItemViewHolder2() {
	}
}
