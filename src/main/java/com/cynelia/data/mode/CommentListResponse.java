/*
 * Parses a page of comments from a community response. checkUpgrade reads the total and the
 * starting offset, then decodes each entry of commentList through CommentInfo.fromJson. The
 * CountedList methods return the total and the parsed list.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityDataResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListResponse extends CommunityDataResponse
        implements CountedList{
	private final String keyCommentList = "commentList";
	
    private int total;
    
    private int from;
    
    private List comments;

    @Override
    protected void checkUpgrade(JSONObject jsonObject) {
        // getCount reports this server total, not the size of the parsed list.
        total = jsonObject.optInt("total", 0);
        from = jsonObject.optInt("from", 0);
        
        JSONArray jsonArray = jsonObject.optJSONArray(keyCommentList);
        if(jsonArray != null) {
            int count = jsonArray.length();
            // comments stays null when commentList is missing or empty, so getItems can return
            // null.
            if(count > 0) {
                comments = new ArrayList(count);
                for(int i = 0; i < count;i++) {
                    // A malformed entry is logged and skipped, so the list can be shorter than the
                    // array; for example, five entries with one lacking commentId give four items.
                    try {
                    	CommentInfo comment = CommentInfo.fromJson(jsonArray.getJSONObject(i));
                        if(comment != null) {
                            comments.add(comment);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return total;
    }
    
    private int getFrom() {
        return from;
    }

    @Override
    public List getItems() {
        return comments;
    }
}
