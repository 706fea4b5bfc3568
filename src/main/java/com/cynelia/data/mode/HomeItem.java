package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home feed row: an item with why it is shown and how users rated its price, or (itemType 1
 * and 2) the friends and recommendation section rows, or (3) a placeholder.
 */
public class HomeItem extends ItemBrief {

    private static final long serialVersionUID = 1L;

    /**
     * Row layout: 0 for an item.
     */
    public int itemType = 0;
    public DealType dealType = DealType.eNone;
    public DealEvaluation dealEvaluation = DealEvaluation.NO;
    public int worthPrice;
    public int notworthPrice;
    public String zoneName;

    @Override
    protected void decodeJson(JSONObject json) throws JSONException {
        super.decodeJson(json);
        dealType = parseDealType(json.optString("DealType", null));
        dealEvaluation = ItemDetail.parseDealEvaluation(json.optString("DealEvaluation", null));
        worthPrice = json.optInt("WorthPrice", 0);
        notworthPrice = json.optInt("NotWorthPrice", 0);
        zoneName = json.optString("ZoneName", null);
    }

    /**
     * "Own", "FriendPublish", … name eOwn, eFriendPublish, …; anything else is eNone.
     */
    private static DealType parseDealType(String name) {
        if (name != null) {
            for (DealType type : DealType.values()) {
                if (type.name().equalsIgnoreCase("e" + name)) {
                    return type;
                }
            }
        }
        return DealType.eNone;
    }
}
