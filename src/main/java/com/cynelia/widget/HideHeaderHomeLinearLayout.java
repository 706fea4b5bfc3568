/*
 * Supplies the popular-tags header, inflated against this view for its layout params but not
 * attached, because the base class attaches it itself.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cynelia.R;

public class HideHeaderHomeLinearLayout extends HideHeaderLinearLayout {

	public HideHeaderHomeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createHeaderView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.home_header_popular_tags, this, false);
	}
}
