/*
 * Hide-header layout whose header is the nearby map header, inflated against this view but left
 * unattached because the base constructor adds it. All three constructors go through the base
 * setup, so every creation path outside edit mode gets the header.
 */
package com.cynelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cynelia.R;

public class HideHeaderNearbyLinearLayout extends HideHeaderLinearLayout {

	public HideHeaderNearbyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HideHeaderNearbyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HideHeaderNearbyLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected final View createHeaderView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.nearby_map_header, this, false);
	}
}
