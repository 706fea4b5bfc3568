/*
 * Decodes a post-list reply for both plain and nearby post queries. It reads the total and offset,
 * the main "postList" array, an optional "nearbyPostList" array and zone summary fields; both
 * arrays become lists of PostItemData. checkUpgrade is final, so subclasses such as
 * NearbyPostListResponse reuse this parsing as is. getItems returns only the main list, and nearby
 * posts are read through getNearbyPosts.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.CountedList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListResponse extends CommunityDataResponse implements CountedList {

	private final String postsKey = "postList";

	private final String nearbyPostsKey = "nearbyPostList";

	private static final String KEY_ZONE_TOTAL = "zoneTotal";

	private static final String KEY_MY_ZONE_ID = "myZoneId";

	private static final String KEY_MY_ZONE_NAME = "myZoneName";

	private int total;

	private int from;

	private List posts;

	public List nearbyPosts;

	public int zoneTotal;

	public int myZoneId;

	public String myZoneName;

	@Override
	protected final void checkUpgrade(JSONObject jsonObject) {
		try {
			total = jsonObject.optInt("total", 0);
			from = jsonObject.optInt("from", 0);
			// Each array is parsed only when present. A missing one leaves its list null on a new
			// response, so callers of getItems or getNearbyPosts must handle null.
			JSONArray array = jsonObject.optJSONArray(postsKey);
			if (array != null) {
				posts = parsePosts(array);
			}
			array = jsonObject.optJSONArray(nearbyPostsKey);
			if (array != null)
				nearbyPosts = parsePosts(array);
			// With no default given, optInt yields 0 and optString yields an empty string when
			// these keys are absent.
			zoneTotal = jsonObject.optInt(KEY_ZONE_TOTAL);
			myZoneId = jsonObject.optInt(KEY_MY_ZONE_ID);
			myZoneName = jsonObject.optString(KEY_MY_ZONE_NAME);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the array in order. getJSONObject throws if an element is not an object, which aborts
	 * the whole list and leaves the target field unassigned.
	 */
	private List parsePosts(JSONArray jsonArray) throws JSONException {
		List list = new ArrayList();
		final int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			PostItemData postItem = parsePostItem(jsonArray.getJSONObject(i));
			if (postItem != null)
				list.add(postItem);
		}
		return list;
	}

	/**
	 * Returns null on any decode failure so that parsePosts can skip that entry.
	 */
	private static PostItemData parsePostItem(final JSONObject jsonObject) {
		try {
			PostItemData data = PostItemData.newInstance().decodeJson(
					jsonObject);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final int getCount() {
		return total;
	}

	private int getFrom() {
		return from;
	}

	private List getPosts() {
		return posts;
	}

	public final List getNearbyPosts() {
		return nearbyPosts;
	}

	@Override
	public final List getItems() {
		return posts;
	}

	public final int getZoneTotal() {
		return zoneTotal;
	}

	public final int getMyZoneId() {
		return myZoneId;
	}

	public final String getMyZoneName() {
		return myZoneName;
	}
}
