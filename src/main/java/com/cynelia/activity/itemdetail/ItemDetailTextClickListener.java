/*
 * Any click opens the activity's worth dialog for the clicked view.
 */
package com.cynelia.activity.itemdetail;

import android.view.View;
import android.widget.TextView;

/**
 * 商品详情控件点击监听器
 */
final class ItemDetailTextClickListener implements View.OnClickListener {
    /** 商品详情页面 */
    final ItemDetailActivity activity;

    /**
     * Default Constructor for ItemDetailTextClickListener
     *
     * @param itemDetailActivity
     */
    ItemDetailTextClickListener(ItemDetailActivity itemDetailActivity) {
        this.activity = itemDetailActivity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The clicked view is cast to TextView, so this listener must only be set on TextViews.
        // Any other view throws ClassCastException.
        activity.showWorthDialog((TextView) v);
    }
}
