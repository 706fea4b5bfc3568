/*
 * Specializes the two-column item list for nearby items: it binds a NearbyItemManager and shows
 * each item's distance where the city would go. A click also sets the buy page state and logs an
 * analytics event.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynelia.audio.FromPageState;
import com.cynelia.data.NearbyItemManager;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.mode.ItemBrief;

/**
 * An adapter for nearby items that shows each item's distance.
 * 
 *
 */
public final class NearbyItemAdapter extends TwoColumnItemAdapter {

	/**
	 * Data source for the nearby items.
	 */
	private NearbyItemManager query = new NearbyItemManager();
	
	
	public NearbyItemAdapter(final Context context) {
		super(context);
		bindDataSet(query);
	}
	
	
	/**
	 * Only stores the radius on the query; nothing here reloads the list.
	 */
	public final void openItem(final int radius) {
		
		query.radius = radius;
	}
	

	@Override
	protected final void setCityText(TextView cityView, ItemBrief item) {
		cityView.setText(item.itemDistance);
	}


	private static void noOp() {
	}
	
	
	@Override
	public final void onClick(final View view) {

		// The page state is set before the superclass handles the click, and the event is logged
		// after it.
		FromPageState.setFromPageBuy();
		super.onClick(view);
		UmengEvents.onEvent(context, "open_nearby_item");
	}
}
