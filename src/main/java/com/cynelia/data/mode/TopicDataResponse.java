/*
 * Reads a topic page from a community response: three text fields plus an optional forShare object
 * decoded into a ShareContent. isShareable decides whether that share data is usable.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityDataResponse;

import org.json.JSONObject;

public final class TopicDataResponse extends CommunityDataResponse {
	private final String keyTopImageUrl = "topImageUrl";
	private final String keyTopDescription = "topDescription";
	private final String keyBottomDescription = "bottomDescription";
	private final String keyForShare = "forShare";
	
	public String topImageUrl;
	public String topDescription;
	public String bottomDescription;
	
	public ShareContent shareInfo;
	
    @Override
    protected void checkUpgrade(JSONObject jsonObject) {
    	// Missing keys leave these three fields null.
    	topImageUrl = jsonObject.optString(keyTopImageUrl, null);
    	topDescription = jsonObject.optString(keyTopDescription, null);
    	bottomDescription = jsonObject.optString(keyBottomDescription, null);
    	// getJSONObject throws when forShare is absent or not an object. The catch logs the error,
    	// and shareInfo keeps its earlier value, which is null on a fresh response. shareInfo is
    	// assigned only after every field is read, so it is never left half filled.
    	try{
	        ShareContent shareC = new ShareContent();
	        JSONObject co = jsonObject.getJSONObject(keyForShare);
	        shareC.title = co.optString("title",null);
	        shareC.content = co.optString("content",null);
	        shareC.imageUrl = co.optString("imageUrl",null);
	        shareC.topicUrl = co.optString("topicUrl",null);
	        shareC.smsContent = co.optString("smsContent",null);
	        shareInfo = shareC;
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	        
    }
    
    public String getTopImageUrl() {
    	return topImageUrl;
    }
    
    public String getTopDescription() {
    	return topDescription;
    }

    public String getBottomDescription() {
    	return bottomDescription;
    }
    
    public ShareContent getShareInfo() {
    	return shareInfo;
    }
    
    /**
     * Requires both title and topicUrl. For example, a forShare with a title but no topicUrl gives
     * false, as does a response without forShare.
     */
    public boolean isShareable() {
    	if(shareInfo != null && shareInfo.title != null && shareInfo.topicUrl != null) {
    		return true;
    	}
    	return false;
    }
}
