/*
 * Parses one page of messages: the total and fetched counts, the new-message count, the latest new
 * message, and the Messages array turned into ChatMessage2 items. Entries that
 * ChatMessage2.fromJson returns as null are dropped and subtracted from the total that getCount
 * reports.
 */
package com.cynelia.data.mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageListResponse extends BaseResponse implements CountedList{
	
	public int newMessageCount;
	/**
	 * -1 stands for a total or count the reply did not include.
	 */
	private int total = -1;
	private int count = -1;
	/**
	 * Stays null when Messages is empty or parsing stops before it.
	 */
	private List messages;
	private int invalidCount = 0;
	public ChatMessage2 latestMessage;
	
	@Override
	public final void parseResponse(JSONObject body) {
        JSONObject json = body;
        if (json != null) {
            try {
                JSONObject jsonData = json.getJSONObject("Data");
                //返回总数。
            	if (jsonData.has("Total")) {
            		total = jsonData.getInt("Total");
            	}
            	//返回数量。
            	if (jsonData.has("Count")) {
            		count = jsonData.getInt("Count");
            	}
            	
            	newMessageCount = jsonData.optInt("newMessageCount");
            	JSONObject latest = jsonData.optJSONObject("LatestNewMessage");
            	if (latest != null) {
                   ChatMessage2 item = ChatMessage2.fromJson(latest);
                   latestMessage = item;
            	}
            	
            	// getJSONArray throws if Messages is absent; the catch keeps the counts and latest
            	// message already read but skips the total adjustment.
            	JSONArray jsonMessages = jsonData.getJSONArray("Messages");
            	int len = jsonMessages.length();
            	if (len > 0) {
            		messages = new ArrayList(len);
                	for (int i = 0; i < len; i++) {
                        JSONObject message = jsonMessages.getJSONObject(i);
                        ChatMessage2 msg = ChatMessage2.fromJson(message);
                        if (msg != null) {
                            messages.add(msg);
                        } else {
                            invalidCount++;
                        }
                    }
            	}
            	//解析失败的消息不计入总数
            	total -= invalidCount;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Returns the adjusted total, not the fetched count, which only the private getFetchedCount
	 * exposes.
	 */
	@Override
	public final int getCount() {
		return this.total;
	}

	private void setTotal(int total) {
		this.total = total;
	}

	private int getFetchedCount() {
		return count;
	}

	private void setCount(int count) {
		this.count = count;
	}

	private List getMessageList() {
		return messages;
	}

    @Override
    public final List getItems() {
        return messages;
    }

	public final ChatMessage2 getLatestMessage() {
		return latestMessage;
	}

	private void setLatestMessage(ChatMessage2 latestMessage) {
		this.latestMessage = latestMessage;
	}

	public final int getNewMessageCount() {
		return newMessageCount;
	}

}
