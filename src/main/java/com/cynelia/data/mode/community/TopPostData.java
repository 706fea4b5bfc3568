/*
 * Holds a top post's ID and title read from JSON; newInstance creates an empty object that
 * decodeJson fills and returns for chaining.
 */
package com.cynelia.data.mode.community;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopPostData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String postId;
    private String title;

    public static TopPostData newInstance() {
        return new TopPostData();
    }

    public TopPostData decodeJson(JSONObject json)
            throws JSONException {
        // postId is required, because getString throws JSONException when the key is absent, while
        // a missing title becomes an empty string.
        this.postId = json.getString("postId");
        this.title = json.optString("title", "");
        return this;
    }

    public String getPostId(){
        return this.postId;
    }

    public String getTitle(){
        return this.title;
    }
}
