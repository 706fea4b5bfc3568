/*
 * Two-column adapter for one user's items, backed by a UserItemDataManager for that user id.
 * getDataCount reports the manager's total, clicks go to the parent handler and are then logged as
 * an analytics event, and onBindItemView gives each row a background and padding from dimension
 * resources: the first row gets extra top padding, and the last row its own background and bottom
 * padding.
 */
package com.cynelia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.cynelia.R;
import com.cynelia.data.ItemListStore;
import com.cynelia.data.UmengEvents;
import com.cynelia.data.UserItemDataManager;

public final class UserInfoAdapter extends TwoColumnItemAdapter {
	private String userId;
	private UserItemDataManager userInfo;
	/**
	 * Pixel sizes read once from resources in the constructor; 0 until then.
	 */
	private int firstRowPadding = 0;
	private int lastRowPadding = 0;
	private int rowPadding = 0;
	public UserInfoAdapter(Context context, String userId) {
		super(context);
		this.userId = userId;
		userInfo = new UserItemDataManager(this.userId);
		this.bindDataSet(userInfo);
		Resources res = context.getResources();
		firstRowPadding = res.getDimensionPixelSize(R.dimen.mainpage_grid_cell_padding_top_first);
		lastRowPadding = res.getDimensionPixelSize(R.dimen.mainpage_grid_cell_padding_bottom_last);
		rowPadding = res.getDimensionPixelSize(R.dimen.mainpage_grid_cell_padding_bottom_except_last);
	}

	@Override
	public final int getDataCount() {
		// Returns 0 when there is no manager, otherwise its total field.
		return userInfo != null ? userInfo.total : 0;
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		// Logged only after the parent's click handling returns.
		UmengEvents.onEvent(context, "user_info_item_detail");
	}
	
	private ItemListStore createItemView() {
		userInfo = new UserItemDataManager(this.userId);
		return userInfo;
	}
	
	@Override
	protected final void onBindItemView(View convertView, int position) {
		// Cases: with one row, position 0 is both first and last and gets top plus last-row bottom
		// padding; the last of several rows gets only last-row bottom padding; row 0 of several
		// gets top plus normal bottom; all others only normal bottom.
		if(position == getCount()-1){
			convertView.setBackgroundResource(R.drawable.item_lastgrid_bg);
			if (position == 0) {
				// Left and right padding are always 0; only top and bottom vary.
				convertView.setPadding(0, firstRowPadding, 0, lastRowPadding);
			} else {
				convertView.setPadding(0, 0, 0, lastRowPadding);
			}
		}
		else{
			convertView.setBackgroundResource(R.drawable.item_grid_bg);
			if (position == 0) {
				convertView.setPadding(0, firstRowPadding, 0, rowPadding);
			} else {
				convertView.setPadding(0, 0, 0, rowPadding);
			}
		}
	}
	
	
	private void bindPairRow(View view, int position) {
		if(position == getCount()-1){
			view.setBackgroundResource(R.drawable.item_lastgrid_bg);
			if (position == 0) {
				view.setPadding(0, firstRowPadding, 0, lastRowPadding);
			} else {
				view.setPadding(0, 0, 0, lastRowPadding);
			}
		}
		else{
			view.setBackgroundResource(R.drawable.item_grid_bg);
			if (position == 0) {
				view.setPadding(0, firstRowPadding, 0, rowPadding);
			} else {
				view.setPadding(0, 0, 0, rowPadding);
			}
		}
	}
}
