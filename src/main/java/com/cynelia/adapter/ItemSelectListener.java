/*
 * Passes the promotion item chosen in the model selection widget straight to the adapter's
 * handlePush.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.PromotionItem;
import com.cynelia.widget.ModelSelectListener;

final class ItemSelectListener implements ModelSelectListener {
    final HomeListAdapter owner;

    ItemSelectListener(HomeListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onModelSelected(PromotionItem promotionItem) {
        owner.handlePush(promotionItem);
    }
}
