/*
 * Runs when region data loading completes: unless the fragment is destroyed, it clears the
 * fragment's loadingRegions flag and shows a success or failure toast chosen by
 * RegionDataManager.isLoaded().
 */
package com.cynelia.fragment;

import com.cynelia.data.Callback;
import com.cynelia.data.RegionDataManager;
import com.cynelia.util.CommonUtils;

/**
 * 地址数据加载回调监听器
 * 负责处理地址数据加载完成后的UI更新和用户反馈
 */
final class AddressDataLoadListener implements Callback {
    
    final InputAddressFragment fragment;
    
    AddressDataLoadListener(InputAddressFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onComplete() {
        // A destroyed fragment is left untouched, so the flag keeps its value and no toast is
        // shown.
        if (!fragment.destroyed) {
            fragment.loadingRegions = false;
            
            // 根据数据加载结果显示不同的Toast消息
            if (RegionDataManager.isLoaded()) {
                CommonUtils.showShortToast(fragment.getActivity(), "读取数据成功，可以正常使用了~");
            } else {
                CommonUtils.showShortToast(fragment.getActivity(), "读取数据失败，请联系示例平台客服");
            }
        }
    }
}
