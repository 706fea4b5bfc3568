/*
 * Holds the three cells, icons and titles of one row view, so a recycled row is bound without
 * looking its views up again.
 */
package com.cynelia.lifeservice.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	View cellOne;
	View cellTwo;
	View cellThree;

	ImageView iconOne;
	ImageView iconTwo;
	ImageView iconThree;

	TextView titleOne;
	TextView titleTwo;
	TextView titleThree;


}
