/*
 * Decodes a like-list reply into a total count, a starting offset and a list of LikeItem objects,
 * and exposes them through CountedList's count and items. checkUpgrade walks the "likeList" array
 * and decodes each element through parseLikeItem. An element that fails to decode is dropped
 * instead of failing the whole list.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.CountedList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikeListResponse extends CommunityDataResponse
		implements CountedList {

	private final String cmd = "likeList";

	private int total;

	private int from;

	private List likes;

	@Override
	protected void checkUpgrade(JSONObject jsonObject) {
		// Any exception while parsing is printed and swallowed, so likes keeps its previous value
		// (null on a new response) if the array cannot be read.
		try {
			total = jsonObject.optInt("total", 0);
			from = jsonObject.optInt("from", 0);
			JSONArray postLike = jsonObject.optJSONArray("likeList");
			List list = new ArrayList();
			final int count = postLike.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = postLike.getJSONObject(i);
				LikeItem likeItem = parseLikeItem(json);
				if (likeItem != null)
					list.add(likeItem);
			}
			likes = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List parseLikes(JSONArray jsonArray) throws JSONException {
		List list = new ArrayList();
		final int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			LikeItem likeItem = parseLikeItem(jsonArray.getJSONObject(i));
			if (likeItem != null)
				list.add(likeItem);
		}
		return list;
	}

	/**
	 * Returns null instead of throwing when decoding fails, so callers can skip that entry.
	 */
	private static LikeItem parseLikeItem(final JSONObject jsonObject) {
		try {
			LikeItem likeItem = LikeItem.create().decode(jsonObject);
			return likeItem;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the server-reported total, which can differ from getItems().size() because
	 * undecodable entries are dropped.
	 */
	@Override
	public int getCount() {
		return total;
	}

	private int getFrom() {
		return from;
	}

	private List getLikes() {
		return likes;
	}

	@Override
	public List getItems() {
		return likes;
	}
}
