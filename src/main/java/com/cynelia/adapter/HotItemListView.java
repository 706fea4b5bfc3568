/*
 * Two-column item list bound to a HotOverviewDataManager at construction. A click sets the detail
 * from-page state before the base click handling runs, and logs an "open_hot_item" event
 * afterwards.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.view.View;

import com.cynelia.audio.FromPageState;
import com.cynelia.data.HotOverviewDataManager;
import com.cynelia.data.UmengEvents;

public final class HotItemListView extends TwoColumnItemAdapter {
	
	private HotOverviewDataManager hotParams = new HotOverviewDataManager();

	private HotItemListView(Context context) {
		super(context);
		bindDataSet(hotParams);
	}
	
	private void setHotOnly(boolean enabled) {
		hotParams.enabled = enabled;
	}
	
	@Override
	public final void onClick(View view) {
		FromPageState.setFromPageDetail();
		super.onClick(view);
		UmengEvents.onEvent(context, "open_hot_item");
	}

}
