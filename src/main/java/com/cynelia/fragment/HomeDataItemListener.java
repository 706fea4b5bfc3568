/*
 * Item-click listener that passes each clicked PromotionItem unchanged to
 * HomeFragment.onHomeDataItemClicked, so the click handling stays in the fragment.
 */
package com.cynelia.fragment;

import com.cynelia.adapter.OnItemClickListener;
import com.cynelia.data.mode.PromotionItem;

/**
 * 数据项点击监听器
 */
final class HomeDataItemListener implements OnItemClickListener {
    
    final HomeFragment fragment;
    
    HomeDataItemListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onItemClick(PromotionItem data) {
        fragment.onHomeDataItemClicked(data);
    }
}
