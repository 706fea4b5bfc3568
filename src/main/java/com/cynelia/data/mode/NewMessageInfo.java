/*
 * Reads a new-message summary from a community response: checkUpgrade copies the count, the
 * content and the new-friend flag into public fields, which the getters return.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityDataResponse;

import org.json.JSONObject;

public final class NewMessageInfo extends CommunityDataResponse {
	private final String keyNewMsgCount = "newMsgCount";
	private final String keyNewMsgContent = "newMsgContent";
	private final String keyHasNewFriend = "hasNewFriend";
	
	public int newMsgCount = 0;
	public String newMsgContent = null;
	public boolean hasNewFriend = false;
	
    @Override
    protected void checkUpgrade(JSONObject jsonObject) {
    	// Missing keys leave the defaults in place: 0 messages, null content and no new friend. A
    	// response without these keys therefore reads as nothing new.
    	newMsgCount = jsonObject.optInt(keyNewMsgCount, 0);
    	newMsgContent = jsonObject.optString(keyNewMsgContent, null);
    	hasNewFriend = jsonObject.optBoolean(keyHasNewFriend, false);
    }
    
    public int getNewMsgCount() {
    	return newMsgCount;
    }
    
    public String getNewMsgContent() {
    	return newMsgContent;
    }
    
    public boolean hasNewFriend() {
    	return hasNewFriend;
    }
}
