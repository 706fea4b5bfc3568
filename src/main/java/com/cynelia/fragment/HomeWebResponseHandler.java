/*
 * Takes the home data web response and stores a successful PromotionListResponse on the fragment.
 * It feeds a non-empty promotion list to the banner adapter, and for every outcome it then
 * refreshes the top area and the list.
 */
package com.cynelia.fragment;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.PromotionListResponse;
import com.cynelia.image.WebResponseListener;

import java.util.List;

/**
 * Web 响应处理器，处理首页数据加载完成回调
 */
final class HomeWebResponseHandler implements WebResponseListener {
    
    final HomeFragment fragment;
    
    HomeWebResponseHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onWebResponse(BaseResponse response) {
        // The loading flag is cleared for every outcome, including a null response.
        fragment.loading = false;
        
        // Precondition: a succeeded response delivered here must be a PromotionListResponse, or
        // the cast throws.
        if (response != null && response.succeeded) {
            PromotionListResponse homeData = (PromotionListResponse) response;
            fragment.homeData = homeData;
            
            List promotions = homeData.promotions;
            if (promotions != null) {
                // A null or empty list leaves the banner with whatever items it already had.
                if (promotions.size() > 0) {
                    fragment.bannerAdapter.setItems(promotions);
                }
            }
        }
        
        fragment.refreshTopArea();
        fragment.refreshList();
    }
}
