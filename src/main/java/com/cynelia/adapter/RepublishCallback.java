/*
 * Handles the result of re-publishing one MySellingItem for a MySellingAdapter. Success marks the
 * item duplicated and refreshes both the adapter and its listener4. A failure shows the server's
 * description, a trade-limit dialog, or a network message when no response arrived.
 */
package com.cynelia.adapter;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.MySellingItem;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.VipDialogHelper;

/**
 * Callback for re-publish result. 
 * 
 *
 */
final class RepublishCallback implements WebResponseListener {

	private final MySellingItem item;

	final MySellingAdapter adapter;
	RepublishCallback(final MySellingAdapter adapter, final MySellingItem item) {
		this.adapter = adapter;
		this.item = item;
	}


    @Override
    public final void onWebResponse(final BaseResponse response) {
    	
    	if (response != null && response.succeeded) {
    		adapter.showResult(true, "重新发布成功~");
    		item.isDuplicated = true;
    		adapter.notifyDataSetChanged();
			if (adapter.listener4 != null) {
				adapter.listener4.onDataChanged();
			}
    		
    	} else if (response != null) {
    		
    		String description = response.description;
    		// Only this exact description string opens the trade-limit dialog instead of a text
    		// message; any other wording is shown as is.
    		if (description != null && description.equals("你已经到了发布交易的上限")) {
    			adapter.showResult(false, null);
    			VipDialogHelper.showTradeLimitDialog(adapter.context);
    			
    		} else {    			
        		adapter.showResult(false, response.description);
    		}
    		
    	} else {
    		adapter.showResult(false, "没有获取到数据，网络好像出问题了？");
    	}
    }
			
}
