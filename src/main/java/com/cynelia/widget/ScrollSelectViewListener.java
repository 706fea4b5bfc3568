/*
 * Forwards each ScrollValueListener value to the ScrollSelectView as its new scroll offset.
 */
package com.cynelia.widget;

final class ScrollSelectViewListener implements ScrollValueListener {
	final ScrollSelectView view;

	ScrollSelectViewListener(ScrollSelectView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onScrollValueChanged(int value) {
		view.setScrollOffset(value);
	}
}
