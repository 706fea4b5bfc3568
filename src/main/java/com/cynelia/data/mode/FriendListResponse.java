/*
 * Collects FriendInfo entries from the friends array under Data into one list, exposed through the
 * CountedList methods.
 */
package com.cynelia.data.mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FriendListResponse extends BaseResponse implements CountedList {

	private final String listKey = "friends";
	
	public FriendListResponse() {
	}

	/**{
	 * 		"Data": {"friends": [{<FriendInfo>}, ...]}
	 * 	}
	 * 	
	 * */
	private List friends = new ArrayList();

	@Override
	public List getItems() {
		// Returns the field itself, so callers see the parsed list and can change it.
		return friends;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	/**
	 * Any exception, including a missing Data, is printed and keeps the entries added so far.
	 * Non-object entries and friends with no UserId are skipped.
	 */
	@Override
	protected void parseResponse(JSONObject response) {
		try {
			JSONObject data = response.getJSONObject("Data");

			JSONArray items = data.optJSONArray(listKey);
			
			if (items != null && items.length() > 0) {
				for (int i = 0; i < items.length(); i++) {
					
					JSONObject object = items.optJSONObject(i);
					
					if (object != null) {
						FriendInfo friend = FriendInfo.fromJson(object);
						if (friend != null) {
							friends.add(friend);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads friends from the top level of the object passed in, not from Data, and appends to the
	 * same list without checking for entries already there.
	 */
	private void checkUpgrade(JSONObject response) {
		JSONArray array = response.optJSONArray("friends");
		if (array != null && array.length() > 0) {
			parseFriendArray(array);
		}
	}
	
	private void parseFriendArray(JSONArray array) {
		
		JSONObject o;
		
		for (int i = 0; i < array.length(); i++) {
			o = array.optJSONObject(i);
			
			if (o != null) {
				FriendInfo friend = FriendInfo.fromJson(o);
				if (friend != null) friends.add(friend);
			}
		}
	}
}
