/*
 * Decodes a reply-list response into a total, an offset and a reply list parsed by ReplyViews, and
 * returns them through CountedList.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.CountedList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReplyListResponse extends CommunityDataResponse implements
		CountedList {

	private int total;

	private int from;

	private List replies;

	@Override
	protected void checkUpgrade(JSONObject jsonObject) {
		try {
			total = jsonObject.optInt("total", 0);
			from = jsonObject.optInt("from", 0);
			JSONArray replys = jsonObject.optJSONArray("replyList");
			// An absent or empty "replyList" returns early, so replies stays null rather than
			// becoming an empty list; total and from are already set by then.
			if (replys == null || replys.length() <= 0)
				return;
			replies = ReplyViews.parseReplies(replys);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return total;
	}

	/**
	 * @return the from
	 */
	private int getFrom() {
		return from;
	}

	/**
	 * @return the replies
	 */
	private List getReplies() {
		return replies;
	}

	@Override
	public List getItems() {
		return replies;
	}

}
