package com.cynelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelia.widget.HorizontalDrawerFrameLayout;

/**
 * viewHolder 辅助findViewById
 */
final class BuyingViewHolder {

    /**
     * 图片
     */
    public ImageView image;

    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 价格
     */
    public TextView priceView;

    /**
     * 状态
     */
    public TextView stateView;

    /**
     * 申请退款
     */
    public TextView refundButton;

    /**
     * 删除
     */
    public TextView deleteButton;

    /**
     * 滑动区域
     */
    public HorizontalDrawerFrameLayout drawerLayout;

    /**
     * 第一级View
     */
    public View rowView;
}
