/*
 * Toggles the given layout on each click: expands it when its expanded flag is false, otherwise
 * collapses it.
 */
package com.cynelia.widget;

import android.view.View;

final class AddBuyingClickListener implements View.OnClickListener {

	final AddBuyingLinearLayout layout;

	AddBuyingClickListener(AddBuyingLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if (!layout.expanded) {
			layout.expand();
		} else {
			layout.collapse();
		}
	}

}
