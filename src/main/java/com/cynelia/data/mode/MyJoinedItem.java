package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the items I took part in, with how: asked, bargained or liked.
 */
public class MyJoinedItem extends ItemBrief {

    private static final long serialVersionUID = 1L;

    public JoinedType joinedType = JoinedType.ASKED;

    @Override
    protected void decodeJson(JSONObject json) throws JSONException {
        super.decodeJson(json);
        String name = json.optString("JoinedType", null);
        for (JoinedType type : JoinedType.values()) {
            if (type.name().equalsIgnoreCase(name)) {
                joinedType = type;
            }
        }
    }
}
