/*
 * Reads the item-detail reply: the RID and the object under Data.Item, which
 * ItemDetail.getItemDetail turns into the result.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemDetailResponse extends BaseResponse {
    
    public ItemDetail itemDetail;
    
    private String rid;

    @Override
    public void parseResponse(JSONObject object) {
        if(null!=object){
            try {
                // optString gives an empty string when RID is absent, so rid is set before any
                // lookup below can fail.
                rid=object.optString("RID");
                // A missing Data or Item throws, is caught, and leaves itemDetail unchanged, which
                // is null on a fresh response.
                JSONObject data=object.getJSONObject("Data");
                JSONObject item=data.getJSONObject("Item");
                itemDetail=ItemDetail.getItemDetail(item);
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
    }

    /**
     * @return the itemDetail
     */
    public ItemDetail getItemDetail() {
        return itemDetail;
    }

    /**
     * @return the rid
     */
    @SuppressWarnings("unused")
    private String getRid() {
        return rid;
    }

}
