/*
 * SingleActionCallback that calls the activity's loadItemDetail each time its action fires.
 */
package com.cynelia.activity.itemdetail;

/**
 * 商品详情界面重新读取监听器
 */
final class ItemDetailReloadListener implements SingleActionCallback {
    /** 商品详情页面 */
    final ItemDetailActivity activity;

    /**
     * Default Constructor for ItemDetailReloadListener
     *
     * @param itemDetailActivity
     */
    ItemDetailReloadListener(ItemDetailActivity itemDetailActivity) {
        this.activity = itemDetailActivity;
    }

    /* (non-Javadoc)
     * @see com.cynelia.activity.itemdetail.SingleActionCallback#onAction()
     */
    @Override
    public final void onAction() {
        // There is no state check here, so each call invokes loadItemDetail again.
        activity.loadItemDetail();
    }
}
