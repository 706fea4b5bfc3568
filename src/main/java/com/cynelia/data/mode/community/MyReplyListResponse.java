/*
 * Decodes the reply to a my-reply-list query into a total, an offset and a list of MyReplyInfo
 * entries read from the "complexReplyList" array. Each entry pairs the user's own reply, decoded
 * as a PostReply from its "myReply" object along with that object's "quote" text, with the replies
 * under it, which ReplyViews parses. Each entry also carries its own total. Entries that fail to
 * decode are skipped.
 */
package com.cynelia.data.mode.community;

import com.cynelia.data.mode.CountedList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyReplyListResponse extends CommunityDataResponse implements
		CountedList {

	private final String cmd = "complexReplyList";
	
	private int total;
	
	private int from;
	
	private List replies;
	
	@Override
	protected void checkUpgrade(JSONObject jsonObject) {
		try {
			total = jsonObject.optInt("total", 0);
			from = jsonObject.optInt("from", 0);
			JSONArray replys = jsonObject.optJSONArray("complexReplyList");
			// Without the array, replies keeps its prior value (null on a new response), while
			// total and from have already been set.
			if (replys == null)
				return;
			List list = new ArrayList();
			final int count = replys.length();
			for (int i = 0; i < count; i++) {
				JSONObject json = replys.getJSONObject(i);
				MyReplyInfo replyInfo = parseComplexReply(json);
				if (replyInfo != null)
					list.add(replyInfo);
			}
			replies = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private List parseReplies(JSONArray jsonArray) throws JSONException {
		List list = new ArrayList();
		final int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			MyReplyInfo replyInfo = parseComplexReply(jsonArray.getJSONObject(i));
			if (replyInfo != null)
				list.add(replyInfo);
		}
		return list;
	}

	/**
	 * 解析一个json object，成为一个MyReplyInfo对象
	 * 
	 * @param jsonObject
	 * @return
	 */
	private static MyReplyInfo parseComplexReply(final JSONObject jsonObject) {
		// A missing "myReply" object throws, and the whole entry becomes null. A missing
		// "replyList" only leaves info.replyList untouched.
		try {
			MyReplyInfo info = new MyReplyInfo();
			JSONObject myReply = jsonObject.getJSONObject("myReply");
			info.myReply = new PostReply().decodeJson(myReply);
			// quote is read from inside the myReply object, not from the outer entry.
			info.quote = myReply.optString("quote", "");
			JSONArray replys = jsonObject.optJSONArray("replyList");
			if (replys != null) {
				info.replyList = ReplyViews.parseReplies(replys);
			}
			// This total belongs to the single entry and is separate from the list-level total
			// field.
			info.total = jsonObject.optInt("total", 0);
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the server's "total", not the number of decoded entries.
	 */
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
