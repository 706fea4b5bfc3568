/*
 * Turns each entry of the friends-share list into a FriendsItem. It takes a nested item object
 * when present, otherwise a post or user record, and then sets the item's type.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendsShareResponse extends ItemListResponse {
    private static final String itemKey = "item";

    private static final String postDataKey = "postData";
    private static final String userKey = "user";


    @Override
    protected final ItemBrief checkUpgrade(JSONObject jsonObject) {
    	FriendsItem friendsItem = null;
    	// An entry carrying an item key goes through the shared ItemBrief factory, and its result
    	// is cast to FriendsItem.
    	if(jsonObject.has(itemKey))
    		friendsItem = (FriendsItem) ItemBrief.getItemBrief4FriendsShareList(jsonObject.optJSONObject(itemKey));
    	else
    		friendsItem = buildFriendsItem(jsonObject);
    	
    	if(friendsItem != null){
    		friendsItem.judgeItemType();
    	}
    	
    	return friendsItem;
    }
    
    private static FriendsItem buildFriendsItem(JSONObject jsonObj){
    	try{
    		FriendsItem friend = new FriendsItem();
    		// postData is checked before user, so an entry with both keys is read as a post. An
    		// entry with neither yields null, which the base list parser skips.
    		if(jsonObj.has(postDataKey)) {
    			friend.decodePostData(jsonObj.optJSONObject(postDataKey));
    			return friend;
    		}
    		if(jsonObj.has(userKey)) {
    			friend.decodeNewFriendInfo(jsonObj.optJSONObject(userKey));
    			return friend;
    		}
    	}catch(JSONException e){
    		e.printStackTrace();
    	}

    	return null;
    }
}
