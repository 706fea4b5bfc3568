/*
 * Reuses UserBriefGridAdapter with a different item layout. Only the way each item view is created
 * changes.
 */
package com.cynelia.activity.itemdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cynelia.R;
import com.cynelia.fragment.UserBriefGridAdapter;

import java.util.List;

/**
 * 使用自定义条目布局的Adapter
 */
final class InflatedItemAdapter extends UserBriefGridAdapter {
	public InflatedItemAdapter(List models, Context context) {
		super(models, context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cynelia.fragment.UserBriefGridAdapter#createItemView()
	 */
	@Override
	protected final View createItemView() {
		// The layout is inflated with a null parent, so its root layout parameters are not
		// resolved against a parent here.
		return LayoutInflater.from(context).inflate(
				R.layout.item_detail_hot_user_list_item, null);
	}
}
