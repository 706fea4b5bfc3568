/*
 * Hides the first view and shows the second on each click. DialogHelper uses it so that the
 * confirming button appears only after the first button is pressed.
 */
package com.cynelia.util;

import android.view.View;

final class ToggleVisibilityClickListener implements View.OnClickListener {
	private final View firstView;
	private final View secondView;
	ToggleVisibilityClickListener(View firstView,View secondView) {
		this.firstView = firstView;
		this.secondView = secondView;
	}
	public final void onClick(View view) {
		firstView.setVisibility(View.GONE);
		secondView.setVisibility(View.VISIBLE);
	}
}
