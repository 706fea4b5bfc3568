/*
 * Loads the user's Renren friend list through the Renn SDK and reports it to a ListCallback as
 * UserItem objects. loadFriends configures the RennClient from AuthSession values and sends an
 * asynchronous list request, passing this loader to a RennFriendCallback. parseFriendArray turns a
 * JSON array into the list and calls onSuccess with it. notifyLoaded reports onSuccess(null)
 * instead.
 */
package com.cynelia.data;

import com.renn.rennsdk.AccessToken;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.ListUserFriendParam;
import com.cynelia.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RennFriendsLoader {

	public ListCallback	callback;

	/**
	 * JSON keys read by parseFriend; the static parseAvatarUrl uses the same literals directly.
	 */
	private final String	idKey		= "id";

	private final String	nameKey		= "name";

	private final String	avatarKey	= "avatar";

	private final String	urlKey		= "url";

	private final String	sizeKey		= "size";

	private final String	tinySizeTag	= "TINY";

	public final void loadFriends(int weiboId, ListCallback callback) {

		this.callback = callback;

		final RennClient rennClient = RennClient.getInstance(MainActivity.getActivity());

		rennClient.init("YOUR_RENN_APP_ID", "YOUR_RENN_API_KEY", "YOUR_RENN_SECRET_KEY");
		AccessToken accessToken = new AccessToken();
		accessToken.accessToken = AuthSession.getRennUserId();
		rennClient.setUid(AuthSession.getRennSessionKey());
		rennClient.setAccessToken(accessToken);

		ListUserFriendParam listUserFriendParam = new ListUserFriendParam();
		listUserFriendParam.setPageSize(100);
		// The user id is parsed from the stored Renren session key. A null or non-numeric value
		// throws NumberFormatException before any request is sent.
		listUserFriendParam.setUserId(Long.parseLong(AuthSession.getRennSessionKey()));
		if (this.callback != null) {
			this.callback.onFailure();
		}
		try {
			rennClient.getRennService().sendAsynRequest(listUserFriendParam, new RennFriendCallback(this));
		} catch (RennException e) {
			e.printStackTrace();
			// A RennException while sending is reported as onSuccess(null), so a null list marks a
			// failed load.
			this.notifyLoaded();
		}
	}

	/**
	 * Builds one UserItem per array entry and passes the whole list to onSuccess. A missing id,
	 * name or avatar array throws JSONException, and no callback is made from here.
	 */
	void parseFriendArray(JSONArray friendArray) throws JSONException {

		int rennFriendCount = friendArray.length();

		List friendList = new ArrayList(rennFriendCount);

		JSONObject friendObject = null;
		UserItem friendItem = null;
		for (int i = 0; i < rennFriendCount; i++) {
			// get a friend
			friendObject = friendArray.getJSONObject(i);
			// parse the friend
			friendItem = new UserItem();
			friendItem.userId = friendObject.getString(this.idKey);
			friendItem.userName = friendObject.getString(this.nameKey);
			friendItem.avatarUrl = parseAvatarUrl(friendObject);
			// add to friendList
			friendList.add(friendItem);
		}

		// notify success with friendList
		if (this.callback != null) {
			this.callback.onSuccess(friendList);
		}
	}

	/**
	 * Same per-friend parsing as the loop body in parseFriendArray, with the avatar search written
	 * inline.
	 */
	private UserItem parseFriend(JSONObject friendObject) throws JSONException {

		UserItem friend = new UserItem();
		friend.userId = friendObject.getString(this.idKey);
		friend.userName = friendObject.getString(this.nameKey);

		// get avatarArray
		JSONObject avatarObject = null;
		JSONArray avatarArray = friendObject.getJSONArray(this.avatarKey);
		int avatarCount = avatarArray.length();
		for (int i = 0; i < avatarCount; i++) {
			// get avatar
			avatarObject = avatarArray.getJSONObject(i);
			if (avatarObject.getString(this.sizeKey).equals(this.tinySizeTag)) {
				// get the url of size tiny
				friend.avatarUrl = avatarObject.getString(this.urlKey);
				break;
			}
		}
		return friend;
	}

	/**
	 * Returns the url of the first avatar whose size is exactly "TINY", or null if there is none.
	 * For example, [{size:"MAIN",url:a},{size:"TINY",url:b}] gives b.
	 */
	static String parseAvatarUrl(JSONObject friendObject) throws JSONException {

		String avatarUrl = null;
		// get avatarArray
		JSONObject avatarObject = null;
		JSONArray avatarArray = friendObject.getJSONArray("avatar");
		int avatarCount = avatarArray.length();
		for (int i = 0; i < avatarCount; i++) {
			// get avatar
			avatarObject = avatarArray.getJSONObject(i);
			if (avatarObject.getString("size").equals("TINY")) {
				// get the url of size tiny
				avatarUrl = avatarObject.getString("url");
				break;
			}
		}
		return avatarUrl;
	}

	public void notifyLoaded() {

		if (this.callback != null) {
			this.callback.onSuccess(null);
		}
	}
}
