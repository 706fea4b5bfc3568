/*
 * Adapts LoadingCallback to the item detail activity: onShowLoading and onHideLoading forward
 * straight to its showLoading and hideLoading.
 */
package com.cynelia.activity.itemdetail;

/**
 * 商品详情加载符监听器
 */
final class ItemDetailLoadingListener implements LoadingCallback {
    /** 商品详情页面 */
    final ItemDetailActivity activity;

    /**
     * Default Constructor for ItemDetailLoadingListener
     *
     * @param itemDetailActivity
     */
    ItemDetailLoadingListener(ItemDetailActivity itemDetailActivity) {
        this.activity = itemDetailActivity;
    }

    /* (non-Javadoc)
     * @see com.cynelia.activity.itemdetail.LoadingCallback#onShowLoading()
     */
    @Override
    public final void onShowLoading() {
        // Unlike the response listeners in this package, these calls have no destroyed-state check
        // in front of them.
        activity.showLoading();
    }

    /* (non-Javadoc)
     * @see com.cynelia.activity.itemdetail.LoadingCallback#onHideLoading()
     */
    @Override
    public final void onHideLoading() {
        activity.hideLoading();
    }
}
