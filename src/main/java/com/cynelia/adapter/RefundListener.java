package com.cynelia.adapter;

/**
 * 操作监听器
 */
public interface RefundListener extends ItemActionHost {

    /**
     * 点击退款
     *
     * @param position 位置
     * @param itemId   商品ID
     */
    void onRefundRequested(int position, String itemId);

}
