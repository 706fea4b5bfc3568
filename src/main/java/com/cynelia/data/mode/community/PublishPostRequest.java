package com.cynelia.data.mode.community;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An addPost that names its zone as communityId and may be posted anonymously.
 */
public final class PublishPostRequest extends AddPostRequest {

    private final String anonymousKey = "anonymous";

    /**
     * The zone posted to; sent as zoneId.
     */
    public String communityId;

    public boolean anonymous = false;

    @Override
    protected final void fillParams(JSONObject jsonObject) throws JSONException {
        zoneId = communityId;
        super.fillParams(jsonObject);
        jsonObject.put(anonymousKey, anonymous);
    }
}
