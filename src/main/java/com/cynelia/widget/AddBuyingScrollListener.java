/*
 * Turns each ScrollPositionListener update into a vertical scrollTo on an AddBuyingLinearLayout,
 * keeping x at 0.
 */
package com.cynelia.widget;

final class AddBuyingScrollListener
		implements
			ScrollPositionListener
{
	final AddBuyingLinearLayout layout;

	AddBuyingScrollListener(AddBuyingLinearLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public final void onPositionChanged(int position)
	{
		this.layout.scrollTo(0, position);
	}
}
