/*
 * Decodes the current user's reply, its quote, the surrounding reply list and the total count from
 * a single JSON object.
 */
package com.cynelia.data.mode.community;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MyReplyInfo {
    private static final String KEY_MY_REPLY = "myReply";
    
    public PostReply myReply;
    
    public String quote;
    
    /**
     * 回复列表. 
     */
    public List replyList; // List<PostReply>.
    
    /**
     * 回复总数.
     */
    public int total;

    public static MyReplyInfo newInstance() {
        return new MyReplyInfo();
    }
    
    public final MyReplyInfo decodeJson(final JSONObject jsonObject) throws JSONException {
        // myReply is required: getJSONObject throws if it is missing, and PostReply.decodeJson
        // throws if its ids or owner are absent, so the whole decode fails.
        JSONObject myReplyObject = jsonObject.getJSONObject(KEY_MY_REPLY);
        myReply = PostReply.newInstance().decodeJson(myReplyObject);
        // The quote comes from the inner myReply object, not the outer one, with an empty-string
        // fallback.
        quote = myReplyObject.optString(CommunityKeys.KEY_QUOTE, "");
        
        JSONArray replies = jsonObject.optJSONArray(CommunityKeys.KEY_REPLY_LIST);
        // Without a replyList array, replyList stays null rather than empty;
        // ReplyViews.parseReplies drops any entry that fails to decode.
        if (replies != null) {
            replyList = ReplyViews.parseReplies(replies);
        }
        
        // Falls back to 0 when total is absent.
        total = jsonObject.optInt(CommunityKeys.KEY_TOTAL, 0);
        
        return this;
    }

    public final PostReply getMyReply() {
        return myReply;
    }
    
    public final String getQuote() {
        return quote;
    }

    public final List getReplyList() {
        return replyList;
    }

    public final int getTotal() {
        return total;
    }

}
