/*
 * Holds a headline entry: a title plus PushData parsed from its url, exposed through getDataType
 * and getDataContent.
 */
package com.cynelia.data.mode.community;

import com.cynelia.push.PushData;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 头条信息.
 */
public class TopPostItemData implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private static final String KEY_URL = "url";
    
    private String title;
    private PushData pushData;
    
    /**
     * The private constructor means instances come only from newInstance().
     */
    private TopPostItemData() {
    }
    
    public static TopPostItemData newInstance() {
        return new TopPostItemData();
    }
    
    public TopPostItemData decodeJson(JSONObject jsonObject) {
        title = jsonObject.optString("title", "");
        pushData = PushData.getPushData(jsonObject.optString(KEY_URL));
        
        // decodeJson throws NullPointerException when PushData.getPushData returns null for the
        // url, including when url is absent and an empty string is passed; after a successful
        // decode, getDataType and getDataContent can read pushData without checks.
        if (pushData == null) {
            throw new NullPointerException("Invalid url for top post item.");
        }
        
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDataType() {
        return pushData.type;
    }

    public String getDataContent() {
        return pushData.data;
    }
    
}
