/*
 * Handles the web response of a report request: it does nothing once the activity is destroyed,
 * otherwise hides the loading indicator and shows a short toast on success. A null or failed
 * response goes to the same onPostLoadFailed handler used for post loading.
 */
package com.cynelia.community.postdetail;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;
import com.cynelia.util.CommonUtils;

final class ReportResponseCallback implements WebResponseListener
{
    final PostDetailActivity activity;
    
    ReportResponseCallback(PostDetailActivity activity){
		this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
    	if(activity.isDestroyedFlag()){
    		return;
    	}
    	
    	activity.hideLoading();
    	if(response != null && response.succeeded){
    		CommonUtils.showShortToast(activity.getContext(), "举报成功~");
    	}else{
    		activity.onPostLoadFailed(response);
    	}
    }
}
