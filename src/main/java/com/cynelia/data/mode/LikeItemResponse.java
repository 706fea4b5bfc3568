/*
 * Reads only the RID field of the like-item reply.
 */
package com.cynelia.data.mode;

import org.json.JSONObject;

/**
 * 商品收藏返回的对象
 */
public final class LikeItemResponse extends BaseResponse {
           
   private String rid;

    @Override
    public void parseResponse(JSONObject json) {
        if(null!=json){
            // optString returns an empty string for a missing RID, so trim is never called on
            // null.
            rid=json.optString("RID").trim();
        }   
    }

    /**
     * @return the rid
     */
    @SuppressWarnings("unused")
    private String getRid() {
        return rid;
    }

}
