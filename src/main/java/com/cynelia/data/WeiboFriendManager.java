/*
 * Loads a Weibo user's friends and reports them through a FriendListCallback. loadFriends checks
 * the stored credentials, keeps the listener and starts the SDK call with a WeiboFriendCallback.
 * The reply returns to parseResponse or notifyFailure, which build a FriendListResult and post it
 * to the handler so the listener runs on the handler's thread. The listener field is shared state
 * that each loadFriends call with credentials replaces.
 */
package com.cynelia.data;

import android.os.Handler;

import com.weibo.sdk.android.b_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取微博好友
 */
public final class WeiboFriendManager {
	public static final String KEY_USERS = "users";
	public static final String KEY_TOTAL_NUMBER = "total_number";
	public static final String KEY_AVATAR_URL = "profile_image_url";
	public static final String KEY_SCREEN_NAME = "screen_name";

	/**
	 * The no-argument Handler binds to the looper of the thread creating this object, so posted
	 * results run on that thread.
	 */
	Handler handler = new Handler();
	public FriendListCallback listener;

	public final void loadFriends(int requestCount, int page, FriendListCallback listener) {
		String appKey = AuthSession.getWeiboAppKey();
		String accessToken = AuthSession.getWeiboAccessToken();
		// This value is used as the user id; it must be non-blank and parse as a long.
		String userId = AuthSession.getWeiboAppSecret();

		if ((appKey != null) && (accessToken != null) && (userId != null) && (userId.trim().length() > 0)) {
			this.listener = listener;
			b_2 authInfo = new b_2(appKey, accessToken);

			com.weibo.sdk.android.api.f api = new com.weibo.sdk.android.api.f(authInfo);
			// Passes 200 as the count argument along with page.
			api.a(Long.parseLong(userId), 200, page, new WeiboFriendCallback(this));

			if (this.listener != null) {
				this.listener.onFailure();
			}
		} else {
			// Missing credentials give a result with success false, delivered through onSuccess on
			// the calling thread without posting.
			if (listener != null) {
				FriendListResult result = new FriendListResult();
				result.success = false;
				result.errorMessage = "无法获取朋友列表,请退出并重新启动示例应用";
				listener.onSuccess(result);
			}
		}
	}

	void parseResponse(String response) {
		try {
			JSONObject jsObj = new JSONObject(response);
			JSONArray usersArr = jsObj.getJSONArray("users");

			FriendListResult result = new FriendListResult();
			// optInt gives 0 when the total is missing; a missing users array throws and ends in
			// notifyFailure.
			result.total = jsObj.optInt(KEY_TOTAL_NUMBER);
			result.items = new ArrayList();

			for (int i = 0; i < usersArr.length(); i++) {
				JSONObject user = usersArr.getJSONObject(i);

				String screenName = user.optString(KEY_SCREEN_NAME).trim();
				String avatarUrl = user.optString(KEY_AVATAR_URL).trim();
				// Users with a blank screen name or avatar URL are skipped, so items can be fewer
				// than the array length and than total.
				if ((screenName.length() <= 0) || (avatarUrl.length() <= 0)) {
					continue;
				}
				WeiboUser weiboUser = new WeiboUser();
				weiboUser.screenName = screenName;
				weiboUser.avatarUrl = avatarUrl;

				result.items.add(weiboUser);
			}

			result.success = true;

			if (this.listener != null) {

				this.handler.post(new SuccessPoster(this, result));
			}
		} catch (JSONException jsonEx) {
			jsonEx.printStackTrace();
			notifyFailure();
		}
	}

	void notifyFailure() {
		if (this.listener != null) {
			FriendListResult result = new FriendListResult();

			result.success = false;
			result.errorMessage = "获取用户列表失败";

			// FailurePoster calls onSuccess too; success false is what marks the failure.
			this.handler.post(new FailurePoster(this, result));
		}
	}

	private void setListener(FriendListCallback listener){
		this.listener = listener;
	}
}
