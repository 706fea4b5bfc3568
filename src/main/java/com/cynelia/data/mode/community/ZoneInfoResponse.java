/*
 * Decodes one zone's details: id, name, icon URL, user and post counts, coordinates and a list of
 * pinned posts decoded as TopPostItemData. Coordinates use -999 as a not-located marker, which
 * isLocated checks, and hasTopPosts tells whether any pinned posts were decoded. All parsing runs
 * inside one try block in checkUpgrade, so a failure stops assignment at that field.
 */
package com.cynelia.data.mode.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneInfoResponse extends CommunityDataResponse {

	private String zoneId;

	public String zoneName = null;

	private String iconUrl;

	private final String iconUrlKey = "iconUrl";

	public int userCount;

	private final String userCountKey = "userCount";

	public int postCount;

	private final String postCountKey = "postCount";

	public List topPosts;

	private final String topPostListKey = "topPostList";

	public double longitude = -999;

	public double latitude = -999;

	@Override
	protected void checkUpgrade(JSONObject jsonObject) {
		try {
			// zoneId is the only required key. getString throws if it is absent, and because it
			// runs first, every other field then keeps its initial value (zoneName null,
			// coordinates -999).
			zoneId = jsonObject.getString("zoneId");
			zoneName = jsonObject.optString("zoneName", "");
			userCount = jsonObject.optInt(userCountKey, 0);
			postCount = jsonObject.optInt(postCountKey, 0);
			// A null default keeps a missing icon null instead of turning it into an empty string.
			iconUrl = jsonObject.optString(iconUrlKey, null);
			// Missing coordinates fall back to -999 so that isLocated can report the zone as not
			// located.
			longitude = jsonObject.optDouble("longitude", -999);
			latitude = jsonObject.optDouble("latitude", -999);
			JSONArray postLike = jsonObject.optJSONArray("topPostList");
			// A missing array leaves topPosts null, which hasTopPosts treats the same as an empty
			// list.
			if (postLike != null) {
				List list = new ArrayList();
				final int count = postLike.length();
				for (int i = 0; i < count; i++) {
					JSONObject json = postLike.getJSONObject(i);
					TopPostItemData topPostItemData = parseTopPostItem(json);
					if (topPostItemData != null) {
						list.add(topPostItemData);
					}
				}
				this.topPosts = list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List parseTopPosts(JSONArray jsonArray) throws JSONException {
		List list = new ArrayList();
		final int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			TopPostItemData topPostItemData = parseTopPostItem(jsonArray
					.getJSONObject(i));
			if (topPostItemData != null) {
				list.add(topPostItemData);
			}
		}
		return list;
	}

	/**
	 * Returns null on decode failure so that a bad pinned post is skipped rather than aborting the
	 * list.
	 */
	private static TopPostItemData parseTopPostItem(final JSONObject jsonObject) {
		try {
			TopPostItemData data = TopPostItemData.newInstance().decodeJson(
					jsonObject);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Either coordinate equal to -999 counts as not located; for example, longitude 120.1 with
	 * latitude -999 returns false. The exact == comparison holds because the marker is always
	 * assigned as the literal -999.
	 */
	public boolean isLocated() {
		return !(longitude == -999 || latitude == -999);
	}

	/**
	 * 获取社区区域Id
	 * 
	 * @return the zoneId
	 */
	private String getZoneId() {
		return zoneId;
	}

	/**
	 * 获取社区区域名
	 * 
	 * @return the zoneName
	 */
	public String getZoneName() {
		return zoneName;
	}

	/**
	 * 获取用户数量
	 * 
	 * @return the userCount
	 */
	public int getUserCount() {
		return userCount;
	}

	/**
	 * 获取帖子数量
	 * 
	 * @return the postCount
	 */
	public int getPostCount() {
		return postCount;
	}

	/**
	 * 获取社区图标地址
	 * 
	 * @return the iconUrl
	 */
	private String getIconUrl() {
		return iconUrl;
	}

	/**
	 * 获取置顶帖信息
	 * 
	 * @return the topPosts
	 */
	public List getTopPosts() {
		return topPosts;
	}

	private boolean hasZoneId() {
		return zoneId != null;
	}

	/**
	 * 获取经度
	 * 
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * 获取纬度
	 * 
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * True only for a non-null list with at least one item.
	 */
	public boolean hasTopPosts() {
		return !(topPosts == null || topPosts.size() <= 0);
	}
}
