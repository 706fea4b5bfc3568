/*
 * Reads the id returned by a duplicate-item command from the reply's Data object. If Data or its
 * id is missing, the JSONException is printed and id stays null.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class DuplicateItemResponse extends BaseResponse {

    public String id;

    @Override
    protected final void parseResponse(JSONObject respData) {
        if (respData != null) {
            try {
                JSONObject data = respData.getJSONObject("Data");
                // getString throws when the key is absent, which leaves id unset.
                this.id = data.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final String getId() {
        return id;
    }

    /**
     * Private, and despite its name it overwrites id.
     */
    private void setDescription(String description) {
        this.id = description;
    }

}
