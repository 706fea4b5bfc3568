/*
 * Sends the like-service command through CommunityRequest, which takes the command name from
 * getItemId and the parameters from fillParams.
 */
package com.cynelia.data.mode;

import com.cynelia.data.mode.community.CommunityRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikeServiceRequest extends CommunityRequest {

    private final String serviceName = "likeService";

    private final String providerIdKey = "providerId";

    private final String likedKey = "liked";

    public String providerId;

    public boolean liked;

    @Override
    protected String getItemId() {
        return serviceName;
    }

    @Override
    protected void fillParams(JSONObject requestObject) throws JSONException {
        requestObject.put(providerIdKey, providerId);
        // Liked is written as a JSON boolean, so false is sent rather than left out.
        requestObject.put(likedKey, liked);
    }

    @Override
    protected BaseResponse createResponse() {
        return new LikeServiceResponse();
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

}
