/*
 * Handles the web response of a post request: it does nothing once the activity is destroyed,
 * otherwise hides the loading indicator and passes a succeeded response to onPostLoaded and a null
 * or failed one to onPostLoadFailed.
 */
package com.cynelia.community.postdetail;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.image.WebResponseListener;

final class ActionResponseCallback implements WebResponseListener
{
    final PostDetailActivity activity;
    
    ActionResponseCallback(PostDetailActivity activity){
		this.activity = activity;
    }

    @Override
    public final void onWebResponse(BaseResponse response) {
    	if(activity.isDestroyedFlag()){
    		return;
    	}
    	
    	activity.hideLoading();
    	if(response != null && response.succeeded){
    		activity.onPostLoaded(response);
    	}else{
    		activity.onPostLoadFailed(response);
    	}
    }
}
