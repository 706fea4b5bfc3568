/*
 * Holds one entry of the friends-share list, which can be an item, a post or a new-friend record.
 * Callers decode the post or friend payload, then call judgeItemType to set itemType.
 * getFriendsItemId reads itemType to decide which field supplies the id, so judgeItemType must run
 * before it.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.ItemBrief;
import com.cynelia.data.mode.community.PostItemData;
import com.cynelia.data.mode.community.VeryBriefUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsItem extends ItemBrief {

	private static final long serialVersionUID = 1L;
	
	/**
	 * itemType: 0 => item; 1 => postData; 2 => new
	 * friend
	 */
	private int itemType;
	
	private PostItemData postData;
    private NewFriendInfo newFriendInfo;
    
    public void judgeItemType(){
    	// The order sets precedence: an itemId wins over newFriendInfo, which wins over postData.
    	// If none is set, itemType keeps its previous value, 0 by default.
    	if(itemId != null){
    		itemType = 0;//item;
    	}else if(newFriendInfo != null){
    		itemType = 2;//new friend
    	}else if(postData != null){
    		itemType = 1;//postData;
    	}
    }
    
    public String getFriendsItemId(){
    	String id = null;
    	// With the default type 0 the result is itemId, which may be null; a type outside 0 to 2
    	// returns null.
    	switch (itemType) {
		case 0:
			id = itemId;
			break;
		case 1:
			id = postData.getItemId();
			break;
		case 2:
			id = newFriendInfo.getUserId();
			break;
		default:
			break;
		}
    	
    	return id;
    }
    
    public void decodePostData(JSONObject json) throws JSONException{
    	// A NullPointerException during decoding is printed and swallowed, leaving postData
    	// unchanged, while a JSONException still reaches the caller.
    	try{
    		postData = PostItemData.newInstance().decodeJson(json);
    	}catch(NullPointerException e){
    		e.printStackTrace();
    	}
    }
    
    public void decodeNewFriendInfo(JSONObject json) throws JSONException{
    	// Swallows a NullPointerException the same way as decodePostData, leaving newFriendInfo
    	// unchanged.
    	try{
    		newFriendInfo = NewFriendInfo.createNewFriendInfo().decodeJson(json);
    	}catch(NullPointerException e){
    		e.printStackTrace();
    	}
    }
    
	/**
	 * @return the postData
	 */
	public PostItemData getPostData() {
		return postData;
	}

	/**
	 * @return the newFriendInfo
	 */
	public NewFriendInfo getNewFriendInfo() {
		return newFriendInfo;
	}

	/**
	 * @return the itemType
	 */
	public int getItemType() {
		return itemType;
	}

	/**
	 * Brief user info plus the relation string read from the same JSON object.
	 */
	public static final class NewFriendInfo extends VeryBriefUserInfo {

	    private static final long serialVersionUID = 1L;
	    
		private static final String KEY_RELATION = "relation";
	    
	    private String relation;
	    
	    /**
	     * Declared with the parent return type but still builds a NewFriendInfo.
	     */
	    public static VeryBriefUserInfo newInstance() {
	        return createNewFriendInfo();
	    }
	    
	    public static NewFriendInfo createNewFriendInfo() {
	        return new NewFriendInfo();
	    }
	    
	    @Override
	    public final NewFriendInfo decodeJson(JSONObject jsonObj) throws JSONException {
	        // Parent fields are decoded first, then relation from the same object.
	        super.decodeJson(jsonObj);
	        
	        // optString gives an empty string, not null, when the key is absent.
	        relation = jsonObj.optString(KEY_RELATION);
	        
	        return this;
	    }
	    
	    public final String getRelation() {
	        return relation;
	    }
	}
}
